/*
 * Holds one gallery image entry and converts it to and from JSON. fromJson copies five string keys
 * into a new, unsaved instance, and toJson emits the same five keys.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gallery  数据
 */

public class GALLERYIMG extends Model {

    /**
     * The JSON key cat_ID is stored in the unique column GALLERYIMG_id, so saved entries must
     * differ in cat_ID. It is a String read with optString, so a missing key gives an empty
     * string.
     */
    @Column(name = "GALLERYIMG_id", unique = true)
    public String cat_ID;
    @Column(name = "info_val")
    public String  info_val;
    @Column(name = "img_url")
    public String img_url;
    @Column(name = "title")
    public String title;
    @Column(name = "thumb_img")
    public String  thumb_img;


    public static GALLERYIMG fromJson(JSONObject jsonObject)throws JSONException {

        if(jsonObject == null) {
            return null;
        }

        GALLERYIMG item = new GALLERYIMG();
        item.cat_ID = jsonObject.optString("cat_ID");
        item.info_val = jsonObject.optString("info_val");
        item.img_url = jsonObject.optString("img_url");
        item.title = jsonObject.optString("title");
        item.thumb_img = jsonObject.optString("thumb_img");


        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("cat_ID", cat_ID);
        itemObject.put("info_val", info_val);
        itemObject.put("img_url", img_url);
        itemObject.put("title", title);
        itemObject.put("thumb_img",thumb_img);


        return itemObject;
    }
}
