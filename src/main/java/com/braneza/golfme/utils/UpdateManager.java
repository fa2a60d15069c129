package com.braneza.golfme.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.braneza.golfme.protocol.UPDATE;

/**
 * Compares the server's newest version with the installed one and offers the download.
 */
public class UpdateManager
{
	private static UpdateManager updateManager;

	public static UpdateManager getUpdateManager()
	{
		if (updateManager == null)
		{
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * A server an_code above the app's versionCode opens a dialog with an_content, whose button
	 * opens an_dir. Otherwise a message shows only when isShowMsg is set.
	 */
	public void checkAppUpdate(final Context context, boolean isShowMsg, final UPDATE update)
	{
		int versionCode = 0;
		try
		{
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		if (update != null && update.an_code > versionCode)
		{
			new AlertDialog.Builder(context)
					.setTitle("发现新版本")
					.setMessage(update.an_content)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.an_dir)));
						}
					})
					.setNegativeButton("以后再说", null)
					.show();
		}
		else if (isShowMsg)
		{
			Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
