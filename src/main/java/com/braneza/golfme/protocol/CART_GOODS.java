/*
 * fromJson reads one cart line. ShoppingCartModel adds each goods_number into goods_num, and the
 * cart screen shows goods_price as text.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 购物车商品
 */
public class CART_GOODS extends Model {
    @Column(name = "goods_name")
    public String goods_name;
    @Column(name = "goods_price")
    public String goods_price;
    @Column(name = "goods_number")
    public int goods_number;

    public static CART_GOODS fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        CART_GOODS item = new CART_GOODS();
        item.goods_name = jsonObject.optString("goods_name");
        item.goods_price = jsonObject.optString("goods_price");
        // A missing count gives 0 and so adds nothing, while lines of 2 and 3 give a goods_num of
        // 5.
        item.goods_number = jsonObject.optInt("goods_number");
        return item;
    }
}
