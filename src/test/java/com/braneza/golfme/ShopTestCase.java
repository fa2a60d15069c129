package com.braneza.golfme;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braneza.golfme.model.ProtocolConst;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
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
