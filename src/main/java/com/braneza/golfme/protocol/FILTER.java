/*
 * Carries the search conditions that GoodsListModel.pageRequest sends as the request's filter
 * object; fromJson and toJson convert between it and that JSON shape.
 */
package com.braneza.golfme.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 商品搜索条件
 */
public class FILTER {
    public String keywords;
    public String category_id;
    public String brand_id;
    /**
     * One of GoodsListModel's IS_HOT, PRICE_DESC and PRICE_ASC.
     */
    public String sort_by;
    public PRICE_RANGE price_range;

    /**
     * Returns null for a null argument. Missing text keys become "", a missing price_range null.
     */
    public static FILTER fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        FILTER item = new FILTER();
        item.keywords = jsonObject.optString("keywords");
        item.category_id = jsonObject.optString("category_id");
        item.brand_id = jsonObject.optString("brand_id");
        item.sort_by = jsonObject.optString("sort_by");
        item.price_range = PRICE_RANGE.fromJson(jsonObject.optJSONObject("price_range"));

        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();
        itemObject.put("keywords", keywords);
        itemObject.put("category_id", category_id);
        itemObject.put("brand_id", brand_id);
        itemObject.put("sort_by", sort_by);
        // org.json's put removes a key whose value is null, so unset fields are left out: a filter
        // with only category_id "2" gives {"category_id":"2"}. A filter made by fromJson holds ""
        // instead of null, so it sends every text key.
        itemObject.put("price_range", price_range != null ? price_range.toJson() : null);
        return itemObject;
    }
}
