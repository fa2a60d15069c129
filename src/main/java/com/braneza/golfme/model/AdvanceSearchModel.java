/*
 * Each fetch posts to its own path, and its Parser clears and refills one public list in place. A
 * list handed to an adapter earlier is therefore still the one that gets refilled.
 */
package com.braneza.golfme.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.golfme.protocol.BRAND;
import com.braneza.golfme.protocol.CATEGORY;
import com.braneza.golfme.protocol.PRICE_RANGE;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The choices of the goods screens' panels: a category's brands, the categories, a category's
 * price ranges.
 */
public class AdvanceSearchModel extends BaseModel
{
	public ArrayList<BRAND> brandList = new ArrayList<BRAND>();
	public ArrayList<CATEGORY> categoryArrayList = new ArrayList<CATEGORY>();
	public ArrayList<PRICE_RANGE> priceRangeArrayList = new ArrayList<PRICE_RANGE>();

	public AdvanceSearchModel(Context context)
	{
		super(context);
	}

	public void getAllBrand(String category_id)
	{
		post(ProtocolConst.SERVER_URL + ProtocolConst.BRAND, category(category_id), new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				// getJSONArray throws on a missing data array before clear runs, so the previous
				// brands stay and no listener hears of the reply.
				JSONArray data = jo.getJSONArray("data");
				brandList.clear();
				for (int i = 0; i < data.length(); i++)
				{
					brandList.add(BRAND.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	public void getCategory()
	{
		post(ProtocolConst.SERVER_URL + ProtocolConst.CATEGORY, new JSONObject(), new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				JSONArray data = jo.getJSONArray("data");
				categoryArrayList.clear();
				for (int i = 0; i < data.length(); i++)
				{
					categoryArrayList.add(CATEGORY.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	public void getPriceRange(int category_id)
	{
		// The int id is sent as text, like the other requests: 5 becomes {"category_id":"5"}.
		post(ProtocolConst.SERVER_URL + ProtocolConst.PRICE_RANGE, category(String.valueOf(category_id)), new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				JSONArray data = jo.getJSONArray("data");
				priceRangeArrayList.clear();
				for (int i = 0; i < data.length(); i++)
				{
					priceRangeArrayList.add(PRICE_RANGE.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}

	/**
	 * Builds the one-field request {"category_id": id} that the brand and price-range fetches and
	 * CategroyModel share. A null id leaves the object empty, since org.json's put removes a key
	 * set to null.
	 */
	static JSONObject category(String category_id)
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("category_id", category_id);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return request;
	}
}
