/*
 * Plain holder for an app upgrade reply, not a database model, converted to and from JSON under
 * the keys an_code, an_content and an_dir.
 */
package com.braneza.golfme.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * APP升级
 */
public class UPDATE {
    public int an_code;
    public String	 an_content;
    public String	 an_dir;

    public static UPDATE fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null) {
            return null;
        }

        UPDATE item = new UPDATE();

        // an_code is 0 when the key is missing or not numeric, and the two string fields default
        // to empty strings.
        item.an_code = jsonObject.optInt("an_code");
        item.an_content = jsonObject.optString("an_content");
        item.an_dir = jsonObject.optString("an_dir");


        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("an_code", an_code);
        itemObject.put("an_content", an_content);
        itemObject.put("an_dir", an_dir);



        return itemObject;
    }
}
