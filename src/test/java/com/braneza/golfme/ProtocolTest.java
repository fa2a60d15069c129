/*
 * Checks the protocol classes' JSON mapping: null in gives null out, missing keys give defaults,
 * and toJson writes back the keys that fromJson reads.
 */
package com.braneza.golfme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.braneza.golfme.protocol.ARTICLE;
import com.braneza.golfme.protocol.ARTICLE_TEST;
import com.braneza.golfme.protocol.FILTER;
import com.braneza.golfme.protocol.GALLERYIMG;
import com.braneza.golfme.protocol.PACKAGE;
import com.braneza.golfme.protocol.PRICE_RANGE;
import com.braneza.golfme.protocol.UPDATE;
import com.braneza.golfme.protocol.WEIXIN_INFO;

import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;

public class ProtocolTest
{
	/**
	 * Equal key counts catch extra or missing keys, and values compare as text, so the number 7
	 * and the string "7" count as equal.
	 */
	private static void assertSameJson(JSONObject expected, JSONObject actual) throws Exception
	{
		assertEquals(expected.length(), actual.length());
		for (Iterator<String> keys = expected.keys(); keys.hasNext();)
		{
			String key = keys.next();
			assertEquals(key, expected.get(key).toString(), actual.get(key).toString());
		}
	}

	/**
	 * Gives each key its own distinct text, so a value written under the wrong key fails the
	 * comparison.
	 */
	private static JSONObject textKeys(String... keys) throws Exception
	{
		JSONObject json = new JSONObject();
		for (String key : keys)
		{
			json.put(key, key + " value");
		}
		return json;
	}

	@Test
	public void nullInGivesNullOut() throws Exception
	{
		assertNull(ARTICLE.fromJson(null));
		assertNull(ARTICLE_TEST.fromJson(null));
		assertNull(GALLERYIMG.fromJson(null));
		assertNull(PACKAGE.fromJson(null));
		assertNull(PRICE_RANGE.fromJson(null));
		assertNull(UPDATE.fromJson(null));
		assertNull(WEIXIN_INFO.fromJson(null));
		assertNull(FILTER.fromJson(null));
	}

	/**
	 * Missing text keys come back as empty strings and missing numbers as 0.
	 */
	@Test
	public void missingKeysGiveEmptyTextOrZero() throws Exception
	{
		JSONObject empty = new JSONObject();
		ARTICLE article = ARTICLE.fromJson(empty);
		assertEquals(0, article.ID);
		assertEquals("", article.post_title);
		assertEquals("", article.comment_count);
		assertEquals("", ARTICLE_TEST.fromJson(empty).img_url);
		assertEquals("", GALLERYIMG.fromJson(empty).cat_ID);
		assertEquals("", PACKAGE.fromJson(empty).total_fee);
		assertEquals(0, PRICE_RANGE.fromJson(empty).price_max);
		assertEquals(0, UPDATE.fromJson(empty).an_code);
		assertEquals("", UPDATE.fromJson(empty).an_dir);
		assertEquals("", WEIXIN_INFO.fromJson(empty).appkey);
		// Numbers are read with optInt: the string "99" parses and 99.9 is cut down to 99.
		assertEquals(99, PRICE_RANGE.fromJson(new JSONObject("{\"price_min\":\"99\",\"price_max\":99.9}")).price_max);
	}

	@Test
	public void toJsonWritesTheKeysFromJsonReads() throws Exception
	{
		// The key list keeps the spellings that ARTICLE uses, such as post_modifiled.
		JSONObject article = textKeys("post_author", "post_date", "post_date_gmt", "post_content", "post_title",
				"post_excerpt", "post_status", "comment_status", "ping_status", "post_password", "post_name", "to_ping",
				"pinged", "post_modifiled", "post_modifiled_gmt", "post_content_filtered", "post_parent", "guid",
				"menu_order", "post_type", "post_mime_type", "comment_count").put("ID", 7);
		assertSameJson(article, ARTICLE.fromJson(article).toJson());
		JSONObject articleTest = textKeys("post_date", "post_title", "img_url").put("ID", 8);
		assertSameJson(articleTest, ARTICLE_TEST.fromJson(articleTest).toJson());
		JSONObject gallery = textKeys("cat_ID", "info_val", "img_url", "title", "thumb_img");
		assertSameJson(gallery, GALLERYIMG.fromJson(gallery).toJson());
		JSONObject update = textKeys("an_content", "an_dir").put("an_code", 3);
		assertSameJson(update, UPDATE.fromJson(update).toJson());
		JSONObject range = new JSONObject().put("price_min", 100).put("price_max", 200);
		assertSameJson(range, PRICE_RANGE.fromJson(range).toJson());
	}

	@Test
	public void weixinInfoCarriesItsPackageWhenPresent() throws Exception
	{
		JSONObject pack = textKeys("bank_type", "body", "fee_type", "input_charset", "notify_url", "out_trade_no",
				"partner", "spbill_create_ip", "total_fee", "partner_key", "packageValue");
		JSONObject info = textKeys("appkey", "appsecret", "traceid", "noncestr", "order_sn").put("package", pack);
		// The nested package object round-trips whole; without it packageinfo stays null and
		// toJson leaves the key out.
		assertSameJson(info, WEIXIN_INFO.fromJson(info).toJson());
		info.remove("package");
		WEIXIN_INFO withoutPackage = WEIXIN_INFO.fromJson(info);
		assertNull(withoutPackage.packageinfo);
		assertFalse(withoutPackage.toJson().has("package"));
	}

	@Test
	public void filterKeepsItsNestedPriceRange() throws Exception
	{
		JSONObject filter = textKeys("keywords", "category_id", "brand_id", "sort_by")
				.put("price_range", new JSONObject().put("price_min", 500).put("price_max", 999));
		FILTER parsed = FILTER.fromJson(filter);
		assertEquals(999, parsed.price_range.price_max);
		assertSameJson(filter, parsed.toJson());
		// A filter without price_range keeps a null range instead of an empty one.
		assertNull(FILTER.fromJson(new JSONObject()).price_range);
	}
}
