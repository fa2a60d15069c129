package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives each successful server reply of a model it listens to, with the request's URL.
 */
public interface BusinessResponse
{
	void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
