/*
 * signin posts the name and password. The Parser runs before BaseModel tells the listeners, so a
 * screen that closes on the reply finds userInfo already written.
 */
package com.braneza.golfme.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: on success the reply's session uid and sid are kept in userInfo.
 */
public class UserModel extends BaseModel
{
	public UserModel(Context context)
	{
		super(context);
	}

	public void signin(String name, String password)
	{
		JSONObject request = new JSONObject();
		try
		{
			request.put("name", name).put("password", password);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		post(ProtocolConst.SERVER_URL + ProtocolConst.SIGNIN, request, new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				// A missing uid throws, so nothing is kept and no listener is called; a missing
				// sid is kept as "".
				JSONObject session = jo.getJSONObject("data").getJSONObject("session");
				mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
						.putString("uid", session.getString("uid"))
						.putString("sid", session.optString("sid"))
						.commit();
			}
		});
	}
}
