/*
 * Holds a reduced article record with only ID, date, title and image URL, converted to and from
 * JSON the same way as ARTICLE. fromJson fills a new, unsaved instance and uses defaults for
 * missing keys, and toJson writes the same four keys back.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

public class ARTICLE_TEST extends Model {

    @Column(name = "ARTICLE_TEST_id", unique = true)
    public int ID;
    @Column(name = "post_date")
    public String post_date;
    @Column(name = "post_title")
    public String post_title;
    @Column(name = "img_url")
    public String img_url;

    public static ARTICLE_TEST fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        ARTICLE_TEST item = new ARTICLE_TEST();

        // A missing or non-numeric ID becomes 0, and missing string keys become empty strings, so
        // fromJson never throws on incomplete input.
        item.ID = jsonObject.optInt("ID");
        item.post_date = jsonObject.optString("post_date");
        item.post_title = jsonObject.optString("post_title");
        item.img_url = jsonObject.optString("img_url");


        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        itemObject.put("ID", ID);
        itemObject.put("post_date", post_date);
        itemObject.put("post_title", post_title);
        itemObject.put("img_url", img_url);


        return itemObject;
    }
}
