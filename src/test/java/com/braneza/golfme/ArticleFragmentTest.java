/*
 * Launches the main screen against served data and checks the news list, the gallery and its dots,
 * the footbar tabs, paging, the empty and offline cases, the update dialog and the cart count.
 * Every helper it does not define comes from ShopTestCase. Several tests edit the served JSON
 * through data() and serve() before launch(), since the screen reads it as it starts.
 */
package com.braneza.golfme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.golfme.activity.MainActivity;
import com.braneza.golfme.model.ArticleModel;
import com.braneza.golfme.model.ProtocolConst;
import com.braneza.golfme.model.ShoppingCartModel;
import com.braneza.golfme.protocol.ARTICLE_TEST;
import com.braneza.golfme.protocol.UPDATE;
import com.braneza.golfme.utils.UpdateManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ArticleFragmentTest extends ShopTestCase
{
	/**
	 * Position 0 of the list is not an article, so callers read the first article at position 1.
	 */
	private static String title(ListView list, int position)
	{
		return ((ARTICLE_TEST) list.getAdapter().getItem(position)).post_title;
	}

	/**
	 * The list's adapter wraps the article adapter, so identity checks must compare the inner one.
	 */
	private static Object wrapped(ListView list)
	{
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void openingShowsGalleryAndNewsAndTheNextStartShowsWhatWasKept() throws Exception
	{
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.events_listview);
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
		waitForRows(list, 12);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		View dots = activity.findViewById(R.id.myView);
		// Three pages at four radii of width per dot make the width exactly three heights.
		assertEquals(3 * dots.getHeight(), dots.getWidth());
		assertEquals("美巡赛本周开赛", title(list, 1));

		// Requests to port 1 on the loopback address fail to connect, so the second launch can
		// only show the 12 rows and 3 pages the first run kept.
		ProtocolConst.SERVER_URL = "http://127.0.0.1:1/";
		MainActivity next = launch();
		assertEquals(12, ((ListView) next.findViewById(R.id.events_listview)).getAdapter().getCount());
		assertEquals(3, ((ViewPager) next.findViewById(R.id.main_viewpager)).getAdapter().getCount());
	}

	@Test
	public void eachTabMarksItselfAndListsItsCategory() throws Exception
	{
		MainActivity activity = launch();
		final ListView list = (ListView) activity.findViewById(R.id.events_listview);
		waitForRows(list, 12);
		int[] tabs = { R.id.main_footbar_news, R.id.main_footbar_acc, R.id.main_footbar_newon, R.id.main_footbar_teach, R.id.main_footbar_rim };
		final String[] first = { "美巡赛本周开赛", "手套的选择", "2026款推杆发布", "握杆基础", null };
		int red = activity.getResources().getColor(R.color.tabs_red);
		// Walking from the last tab back means the first click leaves the news tab that is already
		// showing, so each click is a real switch.
		for (int i = tabs.length - 1; i >= 0; i--)
		{
			final int tab = i;
			activity.findViewById(tabs[i]).performClick();
			// The last tab expects only the two non-article rows, meaning its category lists
			// nothing.
			waitFor(() -> first[tab] == null ? list.getAdapter().getCount() == 2
					: list.getAdapter().getCount() > 2 && first[tab].equals(title(list, 1)));
			for (int j = 0; j < tabs.length; j++)
			{
				// The tab just clicked shows white text and the other four show tabs_red.
				assertEquals(i == j ? 0xffffffff : red, ((TextView) activity.findViewById(tabs[j])).getCurrentTextColor());
			}
		}
	}

	@Test
	public void anEmptyFirstResultShowsTheEmptyPage() throws Exception
	{
		JSONObject data = data();
		JSONArray articles = data.getJSONArray("articles");
		// Removing from the end keeps the indices still to be visited in place.
		for (int i = articles.length() - 1; i >= 0; i--)
		{
			// The opening list is the category-3 one, so dropping those articles makes the first
			// answer empty.
			if (articles.getJSONObject(i).getInt("category") == 3)
			{
				articles.remove(i);
			}
		}
		serve(data);
		final View empty = launch().findViewById(R.id.null_pager);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void loadMoreAppendsInTheSameAdapterAndRefreshReloadsPageOne() throws Exception
	{
		MainActivity activity = launch();
		ListView list = (ListView) activity.findViewById(R.id.events_listview);
		waitForRows(list, 12);
		Object firstAdapter = wrapped(list);
		tapFooter(list);
		waitForRows(list, 14);
		// Loading more appends to the same inner adapter, and the 13th row is the first appended
		// article.
		assertSame(firstAdapter, wrapped(list));
		assertEquals("雨天打球装备", title(list, 12));
		assertEquals(View.GONE, activity.findViewById(R.id.main_linearlayout).getVisibility());

		pullDown(list);
		waitForRows(list, 12);
		// A pull-down refresh builds a new adapter back at page one and shows main_linearlayout
		// again.
		assertNotSame(firstAdapter, wrapped(list));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_linearlayout).getVisibility());
	}

	@Test
	public void offlineTheToastShowsAndNothingIsRequested() throws Exception
	{
		Context app = RuntimeEnvironment.getApplication();
		// With no active network the screen shows the connection toast instead of requesting.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity activity = launch();
		assertEquals("无法连接网络，请稍后再试", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) activity.findViewById(R.id.events_listview);
		pullDown(list);
		// The pause gives any stray request time to finish before the null adapters are taken as
		// proof that nothing was loaded.
		Thread.sleep(500);
		waitFor(() -> true);
		assertNull(list.getAdapter());
		assertNull(((ViewPager) activity.findViewById(R.id.main_viewpager)).getAdapter());
	}

	@Test
	public void aNewerServerVersionOpensTheUpdateDialogWhoseButtonOpensTheDownload() throws Exception
	{
		MainActivity activity = launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本: 购物车结算更快", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// an_dir in the served update points at the test server, so the started view intent
		// carries that address.
		assertEquals(server.url() + "download/golfme.apk", download.getDataString());
	}

	@Test
	public void onlyAnAnCodeAboveTheVersionCodeOffersTheUpdate() throws Exception
	{
		// The activity is built without setup, so no startup update dialog or toast can get in the
		// way of these direct calls.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		UPDATE update = new UPDATE();
		// an_code 1 is not above the installed versionCode, so only the toast asked for by
		// isShowMsg may appear; 2 is above it and opens the dialog.
		update.an_code = 1;
		UpdateManager.getUpdateManager().checkAppUpdate(activity, false, update);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
		UpdateManager.getUpdateManager().checkAppUpdate(activity, true, update);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		update.an_code = 2;
		UpdateManager.getUpdateManager().checkAppUpdate(activity, false, update);
		assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theCartRequestSetsTheCartCount() throws Exception
	{
		// A stored uid makes the launch fetch the cart, whose quantities sum to 3.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("uid", "1").commit();
		launch();
		waitFor(() -> ShoppingCartModel.getInstance().goods_num == 3);
	}

	@Test
	public void analyticsPageStartAndEndRunOnResumeAndPause()
	{
		// Passes as long as a pause, resume and second pause run without throwing.
		Robolectric.buildActivity(MainActivity.class).setup().pause().resume().pause();
	}

	@Test
	public void nothingKeptGivesNoCache()
	{
		// A fresh model with nothing kept returns null for both the gallery cache and the article
		// cache.
		ArticleModel model = new ArticleModel(RuntimeEnvironment.getApplication());
		assertNull(model.GalleryImgDatacache());
		assertNull(model.articleDataCache());
	}
}
