/*
 * Switches the main screen across its three tabs after setup and checks that returning to articles
 * reselects that tab and shows the news list again.
 */
package com.braneza.golfme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.braneza.golfme.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ShopTestCase
{
	@Test
	public void launcherShowsEachScreenUnderItsTab() throws Exception
	{
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// More than two rows means articles loaded beyond the two rows that are not articles.
		waitFor(() -> ((ListView) activity.findViewById(R.id.events_listview)).getAdapter() != null
				&& ((ListView) activity.findViewById(R.id.events_listview)).getAdapter().getCount() > 2);
		activity.findViewById(R.id.tab_new).performClick();
		waitFor(() -> activity.findViewById(R.id.goods_listview) != null
				&& ((ListView) activity.findViewById(R.id.goods_listview)).getAdapter() != null);
		activity.findViewById(R.id.tab_used).performClick();
		activity.findViewById(R.id.tab_article).performClick();
		assertTrue(activity.findViewById(R.id.tab_article).isSelected());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.events_listview).getVisibility());
	}
}
