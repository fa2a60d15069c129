/*
 * Holds a minimum and maximum price as integers and converts them to and from JSON under the keys
 * price_min and price_max.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 价格
 */
public class PRICE_RANGE extends Model {
    @Column(name = "price_min")
    public int price_min;
    @Column(name = "price_max")
    public int price_max;

    public static PRICE_RANGE fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        PRICE_RANGE item = new PRICE_RANGE();
        // A missing or non-numeric bound reads as 0, and the two bounds are never compared, so
        // {"price_min":100} yields min 100 and max 0.
        item.price_min = jsonObject.optInt("price_min");
        item.price_max = jsonObject.optInt("price_max");

        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        itemObject.put("price_min", price_min);
        itemObject.put("price_max", price_max);
        return itemObject;
    }
}
