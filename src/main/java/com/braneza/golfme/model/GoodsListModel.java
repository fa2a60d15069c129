package com.braneza.golfme.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.golfme.protocol.FILTER;
import com.braneza.golfme.protocol.SIMPLEGOODS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods search by a FILTER, page by page: the first page replaces simplegoodsList, a next page is
 * appended to it. The list object itself stays the same.
 */
public class GoodsListModel extends BaseModel
{
	public static final String IS_HOT = "is_hot";
	public static final String PRICE_DESC = "price_desc";
	public static final String PRICE_ASC = "price_asc";

	public ArrayList<SIMPLEGOODS> simplegoodsList = new ArrayList<SIMPLEGOODS>();
	/**
	 * The last page that brought goods; fetchPreSearchMore asks for the one after it.
	 */
	private int page;

	public GoodsListModel(Context context)
	{
		super(context);
	}

	public void fetchPreSearch(FILTER filter)
	{
		search(filter, 1);
	}

	public void fetchPreSearchMore(FILTER filter)
	{
		search(filter, page + 1);
	}

	/**
	 * A request for one page of the filter's results.
	 */
	static JSONObject pageRequest(FILTER filter, int page)
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("filter", filter.toJson());
			request.put("pagination", new JSONObject().put("page", page).put("count", ProtocolConst.PAGE_COUNT));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return request;
	}

	private void search(FILTER filter, final int requested)
	{
		post(ProtocolConst.SERVER_URL + ProtocolConst.SEARCH, pageRequest(filter, requested), new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				JSONArray data = jo.getJSONArray("data");
				if (requested == 1)
				{
					simplegoodsList.clear();
				}
				if (requested == 1 || data.length() > 0)
				{
					page = requested;
				}
				for (int i = 0; i < data.length(); i++)
				{
					simplegoodsList.add(SIMPLEGOODS.fromJson(data.getJSONObject(i)));
				}
			}
		});
	}
}
