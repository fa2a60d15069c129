package com.braneza.golfme.protocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 分页结果: more is 1 while a next page exists, 0 on the last page.
 */
public class PAGINATED {
    public int total;
    public int count;
    public int more;

    public static PAGINATED fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        PAGINATED item = new PAGINATED();
        item.total = jsonObject.optInt("total");
        item.count = jsonObject.optInt("count");
        item.more = jsonObject.optInt("more");
        return item;
    }
}
