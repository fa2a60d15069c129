package com.braneza.golfme;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.braneza.golfme.activity.MainActivity;
import com.braneza.golfme.model.ProtocolConst;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * Starts the shop server's stand-in on 127.0.0.1 and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase
{
	protected ShopServer server;

	@Before
	public void startServer() throws Exception
	{
		server = new ShopServer(0);
		ProtocolConst.SERVER_URL = server.url();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/**
	 * The stand-in's data file, to be changed and served by serve().
	 */
	protected static JSONObject data() throws Exception
	{
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/shopserver/shop.json")), StandardCharsets.UTF_8));
	}

	protected void serve(JSONObject data) throws Exception
	{
		server.stop();
		server = new ShopServer(0, data.toString());
		ProtocolConst.SERVER_URL = server.url();
	}

	protected static MainActivity launch()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Runs the main looper until the list holds the given number of rows, header and footer
	 * included.
	 */
	protected static void waitForRows(final ListView list, final int rows) throws Exception
	{
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
	}

	/**
	 * A finger pulling the list down from its top and letting go.
	 */
	protected static void pullDown(ListView list)
	{
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 5, 0));
		for (int y = 25; y <= 405; y += 20)
		{
			list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 405, 0));
	}

	/**
	 * Taps the list's load-more footer.
	 */
	protected static void tapFooter(ListView list)
	{
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/**
	 * Runs the main looper until the condition holds, for ten seconds at most.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
