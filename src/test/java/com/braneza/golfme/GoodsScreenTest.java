/*
 * Drives the two goods tabs through their search screens: first results, the brand, category and
 * price panels, keyword and sort searches, paging, empty results, the cart badge and a filter
 * returned from another screen. open() must run first, since it stores the fragment, its view and
 * its list that every helper reads. Panels lay out brands four to a row and categories and prices
 * two to a row, and tests count slots that way.
 */
package com.braneza.golfme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.golfme.activity.LoginActivity;
import com.braneza.golfme.activity.MainActivity;
import com.braneza.golfme.activity.ShoppingCartActivity;
import com.braneza.golfme.component.AdvanceSearchValueCell;
import com.braneza.golfme.component.AdvanceSearchValuebrandCell;
import com.braneza.golfme.model.ShoppingCartModel;
import com.braneza.golfme.protocol.SIMPLEGOODS;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GoodsScreenTest extends ShopTestCase
{
	/**
	 * Set by open(), replaced when a test needs the rebuilt view, and read by all helpers.
	 */
	private Fragment fragment;
	private View screen;
	private ListView list;

	/**
	 * Opens the tab's screen and waits for its first search.
	 */
	private void open(MainActivity activity, int tab, String tag, int rows) throws Exception
	{
		// The tab's fragment is added asynchronously, so the tag lookup is polled before its view
		// is read.
		activity.findViewById(tab).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
		fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		screen = fragment.getView();
		list = (ListView) screen.findViewById(R.id.goods_listview);
		waitForRows(list, rows);
		// All three panels fill from separate data, so each must hold a row before cells are read.
		for (final int panel : new int[] { R.id.brand_value, R.id.category_value, R.id.price_value })
		{
			waitFor(() -> ((LinearLayout) screen.findViewById(panel)).getChildCount() > 0);
		}
	}

	private String name(int position)
	{
		return ((SIMPLEGOODS) list.getAdapter().getItem(position)).name;
	}

	private void waitForFirst(final String name) throws Exception
	{
		// The count guard keeps position 1 in range while the list is still short.
		waitFor(() -> list.getAdapter().getCount() > 1 && name.equals(name(1)));
	}

	private AdvanceSearchValueCell cell(int panel, int row) throws Exception
	{
		final LinearLayout layout = (LinearLayout) screen.findViewById(panel);
		// Waits until the panel holds the wanted row, since panels can refill after a search.
		waitFor(() -> layout.getChildCount() > row);
		return (AdvanceSearchValueCell) layout.getChildAt(row);
	}

	private int red()
	{
		return screen.getResources().getColor(R.color.tabs_red);
	}

	@Test
	public void newClubsOpenHotFirstWithTheirPanels() throws Exception
	{
		open(launch(), R.id.tab_new, "tab1", 12);
		// Row 1, slot four of the brand panel is the eighth brand. The first category is selected
		// in red with its first mark shown, and row 1, slot two of prices is the fourth range.
		assertEquals("TaylorMade Qi10 一号木", name(1));
		assertEquals("Srixon", ((AdvanceSearchValuebrandCell) cell(R.id.brand_value, 1)).specFour.getText().toString());
		AdvanceSearchValueCell category = cell(R.id.category_value, 0);
		assertEquals("新球杆", category.specOne.getText().toString());
		assertEquals(red(), category.specOne.getCurrentTextColor());
		assertEquals(View.VISIBLE, category.image1.getVisibility());
		assertEquals(View.GONE, category.image2.getVisibility());
		assertEquals("6000-9999", cell(R.id.price_value, 1).specTwo.getText().toString());
	}

	@Test
	public void usedClubsOpenOnTheirCategory() throws Exception
	{
		// The used tab's selection is the second category slot, and its brands fit on a single row
		// of four.
		open(launch(), R.id.tab_used, "tab2", 7);
		assertEquals("二手 Titleist Vokey 挖起杆", name(1));
		AdvanceSearchValueCell category = cell(R.id.category_value, 0);
		assertEquals(View.VISIBLE, category.image2.getVisibility());
		assertEquals(View.GONE, category.image1.getVisibility());
		assertEquals("2000-4999", cell(R.id.price_value, 1).specTwo.getText().toString());
		assertEquals(1, ((LinearLayout) screen.findViewById(R.id.brand_value)).getChildCount());
	}

	@Test
	public void keywordSearchFromTheKeyboardAndTheLabel() throws Exception
	{
		open(launch(), R.id.tab_new, "tab1", 12);
		EditText input = (EditText) screen.findViewById(R.id.header_search_input);
		input.setText("ping");
		// Both the keyboard's search action and a click on the filter label search the current
		// text; clearing it restores the full 12 rows.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForRows(list, 3);
		assertEquals("Ping G430 一号木", name(1));
		input.setText("Jaws");
		screen.findViewById(R.id.header_search_filter).performClick();
		waitForRows(list, 2);
		input.setText("");
		screen.findViewById(R.id.header_search_filter).performClick();
		waitForRows(list, 12);
	}

	@Test
	public void sortTabsResortAndMarkThemselves() throws Exception
	{
		open(launch(), R.id.tab_new, "tab1", 12);
		int[] tabs = { R.id.header_tabTwo, R.id.header_tabThree, R.id.header_tabOne };
		int[] titles = { R.id.filter_title_tabtwo, R.id.filter_title_tabthree, R.id.filter_title_tabone };
		String[] first = { "Honma TW757 铁杆组", "Callaway Jaws 挖起杆", "TaylorMade Qi10 一号木" };
		for (int i = 0; i < tabs.length; i++)
		{
			screen.findViewById(tabs[i]).performClick();
			waitForFirst(first[i]);
			for (int j = 0; j < titles.length; j++)
			{
				// Only the selected sort title is tabs_red; the other two are black.
				assertEquals(i == j ? red() : Color.BLACK, ((TextView) screen.findViewById(titles[j])).getCurrentTextColor());
			}
		}
	}

	@Test
	public void panelsOpenCloseAndSearchWithTheChoice() throws Exception
	{
		open(launch(), R.id.tab_new, "tab1", 12);
		View brands = screen.findViewById(R.id.brand_value);
		View prices = screen.findViewById(R.id.price_value);
		AdvanceSearchValueCell priceRow = cell(R.id.price_value, 0);
		// A title click toggles its panel, and opening the price panel while brands are open
		// leaves both shown.
		screen.findViewById(R.id.brand_title_layout).performClick();
		assertEquals(View.VISIBLE, brands.getVisibility());
		screen.findViewById(R.id.brand_title_layout).performClick();
		assertEquals(View.GONE, brands.getVisibility());
		screen.findViewById(R.id.brand_title_layout).performClick();
		screen.findViewById(R.id.price_title_layout).performClick();
		assertEquals(View.VISIBLE, prices.getVisibility());

		AdvanceSearchValueCell firstBrands = cell(R.id.brand_value, 0);
		// Picking a brand marks it, closes every panel and searches with it.
		firstBrands.specTwo.performClick();
		assertEquals(View.VISIBLE, firstBrands.image2.getVisibility());
		assertEquals(View.GONE, brands.getVisibility());
		assertEquals(View.GONE, prices.getVisibility());
		waitForRows(list, 3);
		assertEquals("Callaway Jaws 挖起杆", name(1));

		priceRow.specOne.performClick();
		assertEquals(View.VISIBLE, priceRow.image1.getVisibility());
		waitForRows(list, 2);
		// Clicking a marked choice again clears it and searches without it: 2 rows back to 3 for
		// the price, then 3 back to 12 for the brand.
		priceRow.specOne.performClick();
		assertEquals(View.GONE, priceRow.image1.getVisibility());
		waitForRows(list, 3);
		firstBrands.specTwo.performClick();
		assertEquals(View.GONE, firstBrands.image2.getVisibility());
		waitForRows(list, 12);

		AdvanceSearchValueCell categories = cell(R.id.category_value, 1);
		// Price ranges follow the chosen category, so picking the third category leaves one price
		// row starting at 0-999.
		categories.specOne.performClick();
		assertEquals(View.VISIBLE, categories.image1.getVisibility());
		waitFor(() -> ((LinearLayout) prices).getChildCount() == 1);
		assertEquals("0-999", cell(R.id.price_value, 0).specOne.getText().toString());
	}

	/**
	 * Each panel ends up with one item fewer than a full last row. A brand is dropped, brand 4
	 * joins category 3, a category is dropped, and the price lists keyed "2" and "3" each lose
	 * one.
	 */
	@Test
	public void oddCountsLeaveTheLastSlotsOfAPanelEmpty() throws Exception
	{
		JSONObject data = data();
		JSONArray brands = data.getJSONArray("brands");
		// Adding category 3 to brand 4 gives the used tab a fifth brand, alone on a second row.
		brands.getJSONObject(4).getJSONArray("categories").put(3);
		brands.remove(7);
		data.getJSONArray("categories").remove(3);
		data.getJSONObject("price_ranges").getJSONArray("2").remove(3);
		data.getJSONObject("price_ranges").getJSONArray("3").remove(3);
		serve(data);
		MainActivity activity = launch();
		open(activity, R.id.tab_new, "tab1", 12);
		AdvanceSearchValuebrandCell lastBrands = (AdvanceSearchValuebrandCell) cell(R.id.brand_value, 1);
		assertEquals("Cobra", lastBrands.specThree.getText().toString());
		// Empty slots are INVISIBLE rather than GONE, so the filled ones keep their widths: seven
		// new-tab brands leave slot four of row 1 empty.
		assertEquals(View.INVISIBLE, lastBrands.specFour.getVisibility());
		assertEquals(View.INVISIBLE, cell(R.id.category_value, 1).specTwo.getVisibility());
		assertEquals(View.INVISIBLE, cell(R.id.price_value, 1).specTwo.getVisibility());
		open(activity, R.id.tab_used, "tab2", 7);
		lastBrands = (AdvanceSearchValuebrandCell) cell(R.id.brand_value, 1);
		assertEquals("Mizuno", lastBrands.specOne.getText().toString());
		assertEquals(View.INVISIBLE, lastBrands.specTwo.getVisibility());
		assertEquals(View.INVISIBLE, cell(R.id.category_value, 1).specTwo.getVisibility());
		assertEquals(View.INVISIBLE, cell(R.id.price_value, 1).specTwo.getVisibility());
	}

	@Test
	public void aRebuiltViewPicksFromItsOwnCategories() throws Exception
	{
		MainActivity activity = launch();
		open(activity, R.id.tab_new, "tab1", 12);
		// Detaching and attaching the fragment rebuilds its view, which must then filter prices
		// from its own category list.
		activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		activity.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
		waitFor(() -> fragment.getView() != screen);
		screen = fragment.getView();
		cell(R.id.price_value, 1);
		cell(R.id.category_value, 1).specOne.performClick();
		waitFor(() -> ((LinearLayout) screen.findViewById(R.id.price_value)).getChildCount() == 1);
		assertEquals("0-999", cell(R.id.price_value, 0).specOne.getText().toString());
	}

	@Test
	public void loadMoreAppendsAndEndsPagingWhileRefreshReloadsPageOne() throws Exception
	{
		open(launch(), R.id.tab_new, "tab1", 12);
		Object adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		tapFooter(list);
		waitForRows(list, 14);
		// The last page removes the load-more footer; the adapter stays the same and pole_brand
		// and pole_price hide.
		assertEquals(0, list.getFooterViewsCount());
		assertSame(adapter, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
		assertEquals(View.GONE, screen.findViewById(R.id.pole_brand).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.pole_price).getVisibility());

		pullDown(list);
		waitForRows(list, 12);
		assertNotSame(adapter, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
		// Refreshing brings back a new adapter and both poles.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pole_brand).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pole_price).getVisibility());
	}

	@Test
	public void noResultShowsTheEmptyPageFirstAndTheEmptyListLater() throws Exception
	{
		open(launch(), R.id.tab_new, "tab1", 12);
		EditText input = (EditText) screen.findViewById(R.id.header_search_input);
		input.setText("no such club");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A later search with no match hides the list and shows null_listview.
		waitFor(() -> screen.findViewById(R.id.null_listview).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		JSONObject data = data();
		// With no goods at all, the first load shows null_pager instead.
		data.put("goods", new JSONArray());
		serve(data);
		MainActivity activity = launch();
		activity.findViewById(R.id.tab_new).performClick();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("tab1") != null);
		final View page = activity.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.null_pager);
		waitFor(() -> page.getVisibility() == View.VISIBLE);
	}

	@Test
	public void theCartBadgeAndButton() throws Exception
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		open(activity, R.id.tab_new, "tab1", 12);
		View badge = screen.findViewById(R.id.good_list_shopping_cart_num_bg);
		assertEquals(View.GONE, badge.getVisibility());
		ShoppingCartModel.getInstance().goods_num = 3;
		// The badge only updates on resume, so the count set here shows after a pause and resume.
		controller.pause().resume();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", ((TextView) screen.findViewById(R.id.good_list_shopping_cart_num)).getText().toString());

		screen.findViewById(R.id.good_list_shopping_cart).performClick();
		// Without a stored uid the cart button opens login and asks the user to sign in; with one
		// it opens the cart.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("uid", "1").commit();
		screen.findViewById(R.id.good_list_shopping_cart).performClick();
		assertEquals(ShoppingCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReturnedFilterSearchesWithItsChoicesKeepingKeywordsAndSort() throws Exception
	{
		open(launch(), R.id.tab_new, "tab1", 12);
		screen.findViewById(R.id.header_tabTwo).performClick();
		waitForFirst("Honma TW757 铁杆组");
		EditText input = (EditText) screen.findViewById(R.id.header_search_input);
		input.setText("TaylorMade");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForRows(list, 3);
		// The returned filter brings category 3 and a 500-4999 price range, while the typed
		// keyword and the second sort tab still apply.
		Intent result = new Intent().putExtra("filter",
				"{\"category_id\":\"3\",\"brand_id\":\"\",\"price_range\":{\"price_min\":500,\"price_max\":4999}}");
		fragment.onActivityResult(1, Activity.RESULT_OK, result);
		waitForFirst("二手 TaylorMade P790 铁杆组");
		// Three rows hold the two matching clubs at positions 1 and 2, in the second tab's sort
		// order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("二手 TaylorMade SIM2 球道木", name(2));
	}
}
