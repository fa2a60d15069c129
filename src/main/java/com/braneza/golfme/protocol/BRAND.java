/*
 * fromJson maps one element of the brand reply's data array onto a Model whose fields are marked
 * as table columns, with brand_id unique.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 品牌
 */
public class BRAND extends Model {
    @Column(name = "brand_id", unique = true)
    public int brand_id;
    @Column(name = "brand_name")
    public String brand_name;

    public static BRAND fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        BRAND item = new BRAND();
        // Absent keys give 0 and "".
        item.brand_id = jsonObject.optInt("brand_id");
        item.brand_name = jsonObject.optString("brand_name");
        return item;
    }
}
