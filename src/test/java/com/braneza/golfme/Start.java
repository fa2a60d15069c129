/*
 * Depends on ShopTestCase's @Before having started the local server and set SERVER_URL before the
 * activity is built. It first polls the main looper until the article list fills, then lets
 * further queued work run for a while. Only then does it read the views and render the decor view
 * with Robolectric's native graphics at the 360x640 dp screen set by @Config.
 */
package com.braneza.golfme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.golfme.activity.MainActivity;
import com.braneza.golfme.protocol.ARTICLE_TEST;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: opens the launcher against the server's stand-in, prints the texts of the
 * first screen and the titles of its article list, and saves its picture as target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start extends ShopTestCase
{
	@Test
	public void start() throws Exception
	{
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.events_listview);
		// More than two rows means the adapter holds rows beyond the header and footer counted by
		// waitForRows. If that never happens, waitFor fails with "timed out" after ten seconds.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		long end = System.currentTimeMillis() + 1500;
		while (System.currentTimeMillis() < end)
		{
			// An always-true condition makes waitFor idle the main looper once and return at once.
			// This loop therefore keeps draining posted work for 1.5 seconds, so that anything
			// queued after the first rows arrived has run before the views are read.
			waitFor(() -> true);
		}
		View root = activity.getWindow().getDecorView();
		print(root);
		System.out.println("articles:");
		for (int i = 0; i < list.getAdapter().getCount(); i++)
		{
			if (list.getAdapter().getItem(i) instanceof ARTICLE_TEST)
			{
				System.out.println(((ARTICLE_TEST) list.getAdapter().getItem(i)).post_title);
			}
		}
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream creates no folders, so this fails unless target already exists.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}

	/**
	 * Walks the tree depth-first and prints only TextViews that are shown, laid out and non-empty.
	 * It does not descend into a ListView, whose rows are printed separately as article titles.
	 */
	private static void print(View view)
	{
		if (view instanceof TextView && view.isShown() && view.getHeight() > 0 && ((TextView) view).getText().length() > 0)
		{
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView) && i < ((ViewGroup) view).getChildCount(); i++)
		{
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
