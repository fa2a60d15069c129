package com.braneza.golfme.model;

/**
 * The shop server's address and the paths of its requests. Screens match replies with
 * url.endsWith, so no two paths end alike.
 */
public class ProtocolConst
{
	/**
	 * The one setting for the server's address; the start and the tests point it at the stand-in.
	 */
	public static String SERVER_URL = "http://127.0.0.1:8080/";

	public static final String IMGURL = "home/galleryimg";
	public static final String ARTICLE = "article/list";
	public static final String UPGRADE = "app/upgrade";
	public static final String SEARCH = "goods/search";
	public static final String BRAND = "goods/brand";
	public static final String CATEGORY = "goods/category";
	public static final String PRICE_RANGE = "goods/price_range";
	public static final String CATEGORY_GOODS = "home/category_goods";
	public static final String CART_LIST = "cart/list";
	public static final String SIGNIN = "user/signin";

	public static final int PAGE_COUNT = 10;
}
