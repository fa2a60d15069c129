package com.braneza.golfme.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.golfme.protocol.ARTICLE_TEST;
import com.braneza.golfme.protocol.FILTER;
import com.braneza.golfme.protocol.GALLERYIMG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gallery images and the articles of one category, page by page. The last gallery reply and the
 * last first page of articles are kept in the app's storage for the next start.
 */
public class ArticleModel extends BaseModel
{
	public ArrayList<GALLERYIMG> galleryimgs = new ArrayList<GALLERYIMG>();
	public ArrayList<ARTICLE_TEST> articletestList = new ArrayList<ARTICLE_TEST>();
	private SharedPreferences cache;
	/**
	 * The last page that brought articles; load-more asks for the one after it.
	 */
	private int articlePage;

	public ArticleModel(Context context)
	{
		super(context);
		cache = context.getSharedPreferences("articleCache", Context.MODE_PRIVATE);
	}

	public void fetchGalleryImg()
	{
		post(ProtocolConst.SERVER_URL + ProtocolConst.IMGURL, new JSONObject(), new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				JSONArray data = jo.optJSONArray("data");
				cache.edit().putString("gallery", String.valueOf(data)).commit();
				readGallery(data);
			}
		});
	}

	/**
	 * First page of the filter's category (filter.brand_id): replaces the list.
	 */
	public void fetchArticleSort(FILTER filter)
	{
		fetchArticles(filter, 1);
	}

	/**
	 * Next page of the filter's category: appended to the list.
	 */
	public void fetchArticleSearch(FILTER filter)
	{
		fetchArticles(filter, articlePage + 1);
	}

	private void fetchArticles(FILTER filter, final int page)
	{
		post(ProtocolConst.SERVER_URL + ProtocolConst.ARTICLE, GoodsListModel.pageRequest(filter, page), new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				JSONArray data = jo.getJSONArray("data");
				if (page == 1)
				{
					cache.edit().putString("articles", String.valueOf(data)).commit();
					articletestList.clear();
				}
				if (page == 1 || data.length() > 0)
				{
					articlePage = page;
				}
				readArticles(data);
			}
		});
	}

	/**
	 * Fills galleryimgs from the kept gallery reply; null when none is kept.
	 */
	public ArrayList<GALLERYIMG> GalleryImgDatacache()
	{
		JSONArray data = kept("gallery");
		if (data == null)
		{
			return null;
		}
		readGallery(data);
		return galleryimgs;
	}

	/**
	 * Fills articletestList from the kept first page; null when none is kept.
	 */
	public ArrayList<ARTICLE_TEST> articleDataCache()
	{
		JSONArray data = kept("articles");
		if (data == null)
		{
			return null;
		}
		articletestList.clear();
		readArticles(data);
		return articletestList;
	}

	private JSONArray kept(String key)
	{
		String text = cache.getString(key, null);
		try
		{
			return text == null ? null : new JSONArray(text);
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	private void readGallery(JSONArray data)
	{
		galleryimgs.clear();
		for (int i = 0; data != null && i < data.length(); i++)
		{
			try
			{
				galleryimgs.add(GALLERYIMG.fromJson(data.getJSONObject(i)));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void readArticles(JSONArray data)
	{
		for (int i = 0; data != null && i < data.length(); i++)
		{
			try
			{
				articletestList.add(ARTICLE_TEST.fromJson(data.getJSONObject(i)));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
