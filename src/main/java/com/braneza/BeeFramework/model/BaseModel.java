/*
 * Subclasses call post with a request and a Parser that fills their public fields. When the reply
 * arrives, AQuery's callback checks the status, then parses, then tells the listeners, in that
 * order. A listener is therefore only called after the parser has finished with this reply.
 */
package com.braneza.BeeFramework.model;

import android.content.Context;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the models: posts a request as the form field "json", and hands each reply whose
 * status.succeed is 1 first to the model's own parser, then to every registered listener. A failed
 * reply shows the server's error_desc.
 */
public class BaseModel implements BusinessResponse
{
	/**
	 * Reads a successful reply into the model's fields; throwing JSONException keeps the listeners
	 * from hearing of that reply.
	 */
	public interface Parser
	{
		void parse(JSONObject jo) throws JSONException;
	}

	protected Context mContext;
	protected AQuery aq;
	/**
	 * addResponseListener skips a listener already in the list, so each registered screen is told
	 * once per reply.
	 */
	private ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context)
	{
		mContext = context;
		aq = new AQuery(context);
	}

	public void addResponseListener(BusinessResponse listener)
	{
		if (!businessResponseArrayList.contains(listener))
		{
			businessResponseArrayList.add(listener);
		}
	}

	protected void post(String url, JSONObject request, final Parser parser)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("json", request.toString());
		aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// A null reply is dropped with no toast and no listener call.
				if (jo == null)
				{
					return;
				}
				JSONObject result = jo.optJSONObject("status");
				try
				{
					// A missing status object shows an empty toast; a succeed that is absent or
					// not 1 shows error_desc.
					if (result == null || result.optInt("succeed") != 1)
					{
						String error = result == null ? "" : result.optString("error_desc");
						Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
						return;
					}
					if (parser != null)
					{
						parser.parse(jo);
					}
					OnMessageResponse(url, jo, status);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Iterating over a copy lets a listener register another during dispatch without a
		// ConcurrentModificationException. A listener's JSONException ends the loop and is caught
		// in post's callback.
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList))
		{
			listener.OnMessageResponse(url, jo, status);
		}
	}
}
