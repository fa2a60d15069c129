/*
 * fetchUpdate posts an empty request, and its Parser replaces update from the reply's data object
 * before the listeners run.
 */
package com.braneza.golfme.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.golfme.protocol.UPDATE;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The newest app version the server offers.
 */
public class UpdateModel extends BaseModel
{
	/**
	 * It stays null until the first successful reply.
	 */
	public UPDATE update;

	public UpdateModel(Context context)
	{
		super(context);
	}

	public void fetchUpdate()
	{
		post(ProtocolConst.SERVER_URL + ProtocolConst.UPGRADE, new JSONObject(), new Parser()
		{
			@Override
			public void parse(JSONObject jo) throws JSONException
			{
				update = UPDATE.fromJson(jo.optJSONObject("data"));
			}
		});
	}
}
