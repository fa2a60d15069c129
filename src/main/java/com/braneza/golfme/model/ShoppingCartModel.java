package com.braneza.golfme.model;

import android.content.Context;

import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.golfme.protocol.CART_GOODS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's cart. The newest model is the one getInstance returns, so every screen's
 * badge reads the count of the last cart reply.
 */
public class ShoppingCartModel extends BaseModel
{
	private static ShoppingCartModel instance;

	public int goods_num;
	public ArrayList<CART_GOODS> goods_list = new ArrayList<CART_GOODS>();
	public String total_price = "";

	public static ShoppingCartModel getInstance()
	{
		if (instance == null)
		{
			instance = new ShoppingCartModel(BeeFrameworkApp.getInstance());
		}
		return instance;
	}

	public ShoppingCartModel(Context context)
	{
		super(context);
		instance = this;
	}

	/**
	 * Asks for the cart of the user whose uid is kept in userInfo; with none, the cart is empty.
	 */
	public void homeCartList()
	{
		String uid = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "");
		if (uid.equals(""))
		{
			goods_num = 0;
			goods_list.clear();
			return;
		}
		JSONObject request = new JSONObject();
		try
		{
			request.put("session", new JSONObject().put("uid", uid));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		post(ProtocolConst.SERVER_URL + ProtocolConst.CART_LIST, request, new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				JSONObject data = jo.getJSONObject("data");
				JSONArray goods = data.optJSONArray("goods_list");
				goods_list.clear();
				goods_num = 0;
				for (int i = 0; goods != null && i < goods.length(); i++)
				{
					CART_GOODS item = CART_GOODS.fromJson(goods.getJSONObject(i));
					goods_list.add(item);
					goods_num += item.goods_number;
				}
				total_price = data.optJSONObject("total").optString("goods_price");
			}
		});
	}
}
