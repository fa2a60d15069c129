/*
 * Turns one goods-list entry from a JSON object into a model row that ActiveAndroid can store;
 * each key the object lacks leaves 0 for the id and an empty string for the text fields.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 商品列表项
 */
public class SIMPLEGOODS extends Model {
    /**
     * The column is declared unique, so stored rows are told apart by this server id.
     */
    @Column(name = "goods_id", unique = true)
    public int goods_id;
    @Column(name = "name")
    public String name;
    @Column(name = "shop_price")
    public String shop_price;
    @Column(name = "img")
    public String img;

    public static SIMPLEGOODS fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        SIMPLEGOODS item = new SIMPLEGOODS();
        item.goods_id = jsonObject.optInt("goods_id");
        item.name = jsonObject.optString("name");
        item.shop_price = jsonObject.optString("shop_price");
        item.img = jsonObject.optString("img");
        return item;
    }
}
