package com.braneza.BeeFramework;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application object: keeps its one instance for the screens and answers whether the device
 * has a connected network.
 */
public class BeeFrameworkApp extends Application
{
	private static BeeFrameworkApp instance;

	public static BeeFrameworkApp getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;
	}

	public boolean isNetworkStatus()
	{
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
