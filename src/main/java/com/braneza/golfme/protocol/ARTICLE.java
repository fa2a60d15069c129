/*
 * Converts one article record between a JSON object and an ActiveAndroid model stored in table
 * ARTICLE. fromJson reads each listed key into a new instance, and toJson writes the same key
 * names back. A record that goes through fromJson and then toJson keeps all its keys, and any key
 * that was missing comes back with its default. Neither method saves or loads rows, so storing the
 * instance is up to the code that calls them.
 */
package com.braneza.golfme.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 文章详情
 */
@Table(name = "ARTICLE")
public class ARTICLE extends Model {

    /**
     * The column is unique, so two saved articles cannot share this value. It comes from the JSON
     * key "ID" and is 0 when that key is absent or not numeric.
     */
    @Column(name = "ARTICLE_id", unique = true)
    public int ID;
    /**
     * This field and all the rest are held as text, including dates, counts and ordering values,
     * so callers must parse them before doing any arithmetic or comparison.
     */
    @Column(name = "post_author")
    public String post_author;
    @Column(name = "post_date")
    public String post_date;
    @Column(name = "post_date_gmt")
    public String post_date_gmt;
    @Column(name = "post_content")
    public String post_content;
    @Column(name = "post_title")
    public String post_title;
    @Column(name = "post_excerpt")
    public String post_excerpt;
    @Column(name = "post_status")
    public String post_status;
    @Column(name = "comment_status")
    public String comment_status;
    @Column(name = "ping_status")
    public String ping_status;
    @Column(name = "post_password")
    public String post_password;
    @Column(name = "post_name")
    public String post_name;
    @Column(name = "to_ping")
    public String to_ping;
    @Column(name = "pinged")
    public String pinged;
    @Column(name = "post_modifiled")
    public String post_modifiled;
    @Column(name = "post_modifiled_gmt")
    public String post_modifiled_gmt;
    @Column(name = "post_content_filtered")
    public String post_content_filtered;
    @Column(name = "post_parent")
    public String post_parent;
    @Column(name = "guid")
    public String guid;
    @Column(name = "menu_order")
    public String menu_order;
    @Column(name = "post_type")
    public String post_type;
    @Column(name = "post_mime_type")
    public String post_mime_type;
    @Column(name = "comment_count")
    public String comment_count;

    /**
     * Returns null for null input, and otherwise builds a new, unsaved ARTICLE. Every read is
     * lenient, so a missing or mistyped key yields a default instead of throwing.
     */
    public static ARTICLE fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }

        ARTICLE item = new ARTICLE();

        // optInt coerces numeric strings, so {"ID":"42"} gives 42, while a missing key or a value
        // like "abc" gives 0.
        item.ID = jsonObject.optInt("ID");

        // optString gives "" for a missing key, so none of these string fields is null after
        // fromJson. A number such as 7 under comment_count becomes "7".
        item.post_author = jsonObject.optString("post_author");

        item.post_date = jsonObject.optString("post_date");
        item.post_date_gmt = jsonObject.optString("post_date_gmt");
        item.post_content = jsonObject.optString("post_content");
        item.post_title = jsonObject.optString("post_title");
        item.post_excerpt = jsonObject.optString("post_excerpt");
        item.post_status = jsonObject.optString("post_status");
        item.comment_status = jsonObject.optString("comment_status");
        item.ping_status = jsonObject.optString("ping_status");
        item.post_password = jsonObject.optString("post_password");
        item.post_name = jsonObject.optString("post_name");
        item.to_ping = jsonObject.optString("to_ping");
        item.pinged = jsonObject.optString("pinged");
        item.post_modifiled = jsonObject.optString("post_modifiled");
        item.post_modifiled_gmt = jsonObject.optString("post_modifiled_gmt");
        item.post_content_filtered = jsonObject.optString("post_content_filtered");
        item.post_parent = jsonObject.optString("post_parent");
        item.guid = jsonObject.optString("guid");
        item.menu_order = jsonObject.optString("menu_order");
        item.post_type = jsonObject.optString("post_type");
        item.post_mime_type = jsonObject.optString("post_mime_type");
        item.comment_count = jsonObject.optString("comment_count");




        return item;
    }

    /**
     * Writes each field under the key fromJson reads it from, so for an instance built by
     * fromJson, fromJson(toJson()) restores the same values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        // JSONObject.put removes a key when the value is null. A string field that other code has
        // set to null is therefore left out of the output rather than written as null.
        itemObject.put("ID", ID);
        itemObject.put("post_author", post_author);
        itemObject.put("post_date", post_date);
        itemObject.put("post_date_gmt", post_date_gmt);
        itemObject.put("post_content", post_content);
        itemObject.put("post_title", post_title);
        itemObject.put("post_excerpt", post_excerpt);
        itemObject.put("post_status", post_status);
        itemObject.put("comment_status", comment_status);
        itemObject.put("ping_status", ping_status);
        itemObject.put("post_password", post_password);
        itemObject.put("post_name", post_name);
        itemObject.put("to_ping", to_ping);
        itemObject.put("pinged", pinged);
        itemObject.put("post_modifiled", post_modifiled);
        itemObject.put("post_modifiled_gmt", post_modifiled_gmt);
        itemObject.put("post_content_filtered", post_content_filtered);
        itemObject.put("post_parent", post_parent);
        itemObject.put("guid", guid);
        itemObject.put("menu_order", menu_order);
        itemObject.put("post_type", post_type);
        itemObject.put("post_mime_type", post_mime_type);
        itemObject.put("comment_count", comment_count);

        return itemObject;
    }
}
