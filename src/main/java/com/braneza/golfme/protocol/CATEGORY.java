/*
 * fromJson reads one category: the reply's "id" key goes into the field id, which maps to the
 * unique column CATEGORY_id.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 商品分类
 */
public class CATEGORY extends Model {
    @Column(name = "CATEGORY_id", unique = true)
    public int id;
    @Column(name = "name")
    public String name;

    public static CATEGORY fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        CATEGORY item = new CATEGORY();
        // A missing id gives 0 and a missing name gives "".
        item.id = jsonObject.optInt("id");
        item.name = jsonObject.optString("name");
        return item;
    }
}
