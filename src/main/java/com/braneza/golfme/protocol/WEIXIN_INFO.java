/*
 * Converts payment request parameters between JSON and an ActiveAndroid model in table
 * WEIXIN_INFO, including a nested PACKAGE. fromJson reads the flat string keys and passes the
 * "package" object to PACKAGE.fromJson. toJson does the reverse through PACKAGE.toJson, writing
 * the nested object under the same "package" key.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 微信
 */
@Table(name = "WEIXIN_INFO")
public class WEIXIN_INFO  extends Model{
    @Column(name = "appkey")
    public  String appkey;
    @Column(name = "appsecret")
    public String appsecret;
    @Column(name = "traceid")
    public String  traceid;
    @Column(name = "noncestr")
    public String noncestr;
    @Column(name = "order_sn")
    public String order_sn;
    public PACKAGE packageinfo;

    public static WEIXIN_INFO fromJson(JSONObject jsonObject) throws JSONException{
        if (jsonObject==null){
            return  null;
        }
        WEIXIN_INFO item = new WEIXIN_INFO();
        item.appkey = jsonObject.optString("appkey");
        item.appsecret = jsonObject.optString("appsecret");
        item.traceid = jsonObject.optString("traceid");
        item.noncestr = jsonObject.optString("noncestr");
        item.order_sn = jsonObject.optString("order_sn");
        // optJSONObject gives null when "package" is missing or is not an object, and
        // PACKAGE.fromJson then returns null, so packageinfo may be null.
        item.packageinfo = PACKAGE.fromJson(jsonObject.optJSONObject("package"));

        return item;
    }
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("appkey", appkey);
        itemObject.put("appsecret", appsecret);
        itemObject.put("traceid", traceid);
        itemObject.put("noncestr", noncestr);
        itemObject.put("order_sn", order_sn);
        // When packageinfo is null this puts null, which removes the key, so the output has no
        // "package" entry at all rather than an empty object.
        itemObject.put("package", packageinfo != null ? packageinfo.toJson() : null);


        return itemObject;

    }


}
