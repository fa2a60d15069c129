/*
 * Carries the fields of a payment package and converts them between JSON and an ActiveAndroid
 * model in table PACKAGE. WEIXIN_INFO.fromJson builds one from its nested "package" object, and
 * WEIXIN_INFO.toJson writes it back through toJson here, so the key names in both methods must
 * stay matched. Every field is a string, copied as given without any checking.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 微信封装
 */
@Table(name = "PACKAGE")
public class PACKAGE extends Model {
    @Column(name = "bank_type")
    public String bank_type;
    @Column(name = "body")
    public String body;
    @Column(name = "fee_type")
    public String fee_type;
    @Column(name = "input_charset")
    public String input_charset;
    @Column(name = "notify_url")
    public String notify_url;
    @Column(name = "out_trade_no")
    public String out_trade_no;
    @Column(name = "partner")
    public String partner;
    @Column(name = "spbill_create_ip")
    public String spbill_create_ip;
    /**
     * Kept as the string received in the JSON, so a numeric fee arrives unparsed: 100 becomes
     * "100".
     */
    @Column(name = "total_fee")
    public String total_fee;
    @Column(name = "partner_key")
    public String partner_key;
    @Column(name = "packageValue ")
    public String packageValue;

    /**
     * Returns null for null input, which WEIXIN_INFO depends on when its "package" key is missing.
     * Otherwise each absent key becomes an empty string.
     */
    public static PACKAGE fromJson(JSONObject jsonObject) throws JSONException
    {

        if (jsonObject == null) {
            return null;
        }

        PACKAGE item = new PACKAGE();

        item.bank_type = jsonObject.optString("bank_type");
        item.body = jsonObject.optString("body");
        item.fee_type = jsonObject.optString("fee_type");
        item.input_charset = jsonObject.optString("input_charset");
        item.notify_url = jsonObject.optString("notify_url");
        item.out_trade_no = jsonObject.optString("out_trade_no");
        item.partner = jsonObject.optString("partner");
        item.spbill_create_ip = jsonObject.optString("spbill_create_ip");
        item.total_fee = jsonObject.optString("total_fee");
        item.partner_key = jsonObject.optString("partner_key");
        item.packageValue = jsonObject.optString("packageValue");


        return item;
    }

    /**
     * Emits the same eleven keys that fromJson reads. A field left null is dropped from the
     * result, because JSONObject.put removes a key when given null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("bank_type", bank_type);
        itemObject.put("body", body);
        itemObject.put("fee_type", fee_type);
        itemObject.put("input_charset", input_charset);
        itemObject.put("notify_url", notify_url);
        itemObject.put("out_trade_no", out_trade_no);
        itemObject.put("partner", partner);
        itemObject.put("spbill_create_ip", spbill_create_ip);
        itemObject.put("total_fee", total_fee);
        itemObject.put("partner_key", partner_key);
        itemObject.put("packageValue", packageValue);

        return itemObject;
    }
}
