/*
 * Shows a goods list with a search box, three sort tabs and brand, category and price-range filter
 * panels, all of which edit one shared FILTER object. onCreateView binds the views, builds the
 * models and then wires the listeners. Each user action changes filter and passes it to
 * dataModel.fetchPreSearch. Replies come back through OnMessageResponse, which uses the URL suffix
 * to refresh the list or rebuild one of the filter panels. Holder lists map each drawn chip back
 * to its position in searchModel's lists, so the tap handlers can find the matching item. The cart
 * badge follows ShoppingCartModel's goods_num when the view is created, on each list reply and on
 * resume.
 */
package com.braneza.golfme.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.golfme.R;
import com.braneza.golfme.activity.LoginActivity;
import com.braneza.golfme.activity.ShoppingCartActivity;
import com.braneza.golfme.adapter.GoodListActivityAdapter;
import com.braneza.golfme.component.AdvanceSearchValueCell;
import com.braneza.golfme.component.AdvanceSearchValuebrandCell;
import com.braneza.golfme.model.AdvanceSearchModel;
import com.braneza.golfme.model.CategroyModel;
import com.braneza.golfme.model.GoodsListModel;
import com.braneza.golfme.model.ProtocolConst;
import com.braneza.golfme.model.ShoppingCartModel;
import com.braneza.golfme.protocol.BRAND;
import com.braneza.golfme.protocol.CATEGORY;
import com.braneza.golfme.protocol.FILTER;
import com.braneza.golfme.protocol.PAGINATED;
import com.braneza.golfme.protocol.PRICE_RANGE;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the category, goods and search models can report back through
 * OnMessageResponse, and IXListViewListener so the list can trigger onRefresh and onLoadMore.
 */
public class NewsPoleFragment extends BaseFragment implements BusinessResponse, IXListViewListener
{
	/**
	 * Shared query state: sort_by, keywords, brand_id, category_id and price_range are each edited
	 * by a different handler and sent whole on every fetch. It is created in afterViews only when
	 * categroyModel is still null, so it must exist before any listener fires.
	 */
	FILTER filter;
	
    /**
     * Tab codes passed to selectedTab. Any value other than IS_HOT and PRICE_DESC_INT falls
     * through to the ascending-price branch.
     */
    public static final int IS_HOT = 0;
    public static final int PRICE_ASC_INT = 2;
	public static final int PRICE_DESC_INT = 1;
	

	private View goodsNewView;

	private ImageView search;
	private EditText input;
	private TextView header_search_filter;
	private LinearLayout pole_brand;
	private RelativeLayout price_title_layout;
	
	private RelativeLayout brand_title_layout;
	
	private ImageView priceArrow;
	private ImageView brandArrow;
	
	private View null_listview;
	
	private LinearLayout priceLayout;
	
	private LinearLayout brandLayout;
	
	private LinearLayout categoryLayout;
	
	private LinearLayout pole_price;
	
	private LinearLayout shopping_cart;
	private TextView good_list_shopping_cart_num;
	private LinearLayout good_list_shopping_cart_num_bg;
	private ImageView bg;

	private View null_pager;
	private LinearLayout goodslist_toolbar;

	public static final String CATEGORY_ID = "category_id";
	public static final String TITLE = "title";
	public static final String KEYWORD = "keyword";
	/**
	 * Intent extra key read in onActivityResult; its value is a FILTER in JSON text form.
	 */
	public static final String FILTER_EXTRA = "filter";

	private XListView goodlistView;

	private GoodsListModel dataModel;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private GoodListActivityAdapter activityAdapter;
	/**
	 * Built in afterViews over dataModel.simplegoodsList. setContent attaches it only when
	 * currentAdapter refers to this same object.
	 */
	private GoodListActivityAdapter largeListActivityAdapter;

	private BeeBaseAdapter currentAdapter;

	/**
	 * True makes the next list reply rebuild or reattach the adapter (tab change, refresh). False,
	 * set by onLoadMore, only swaps the data list and notifies, so the list keeps its place.
	 */
	private boolean isSetAdapter = true;

	TitleCellHolder tabOneCellHolder;
	TitleCellHolder tabTwoCellHolder;
	TitleCellHolder tabThreeCellHolder;
	AdvanceSearchModel searchModel;
	private CategroyModel categroyModel;
	/**
	 * Category id taken from filter in afterViews. It drives the brand request and decides whether
	 * an empty price panel is hidden.
	 */
	public String predefine_category_id;
	/**
	 * Returns the application singleton, used here only for the network check.
	 */
	BeeFrameworkApp getIntastnt()
	{
		return BeeFrameworkApp.getInstance();

	}
	
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// findViewById must run before afterViews, which uses the bound views. setListener runs
		// last because its selectedTab(IS_HOT) call needs filter and dataModel from afterViews.
		goodsNewView = inflater.inflate(R.layout.goodslist_activity, null);
		findViewById();
		afterViews();
		setListener();
		return goodsNewView;
	}

	/**
	 * Binds every view field from goodsNewView. All later methods dereference these fields, so
	 * this has to run before anything else.
	 */
	private void findViewById()
	{
		search = (ImageView) goodsNewView.findViewById(R.id.header_search_img);
		input = (EditText) goodsNewView.findViewById(R.id.header_search_input);
		header_search_filter = (TextView) goodsNewView.findViewById(R.id.header_search_filter);
		
		brandLayout = (LinearLayout) goodsNewView.findViewById(R.id.brand_value);
		
		brand_title_layout = (RelativeLayout) goodsNewView.findViewById(R.id.brand_title_layout);
    	price_title_layout = (RelativeLayout) goodsNewView.findViewById(R.id.price_title_layout);
    	pole_brand = (LinearLayout) goodsNewView.findViewById(R.id.pole_brand);
    	brandArrow = (ImageView) goodsNewView.findViewById(R.id.brand_arrow);
    	priceArrow = (ImageView) goodsNewView.findViewById(R.id.price_arrow);
		
		categoryLayout = (LinearLayout) goodsNewView.findViewById(R.id.category_value);
		priceLayout = (LinearLayout) goodsNewView.findViewById(R.id.price_value);
		pole_price = (LinearLayout) goodsNewView.findViewById(R.id.pole_price);
		goodslist_toolbar = (LinearLayout) goodsNewView.findViewById(R.id.goodslist_toolbar);
		shopping_cart = (LinearLayout) goodsNewView.findViewById(R.id.good_list_shopping_cart);
		good_list_shopping_cart_num = (TextView) goodsNewView.findViewById(R.id.good_list_shopping_cart_num);
		
		good_list_shopping_cart_num_bg = (LinearLayout) goodsNewView.findViewById(R.id.good_list_shopping_cart_num_bg);
		bg = (ImageView) goodsNewView.findViewById(R.id.goodslist_bg);
		null_pager = goodsNewView.findViewById(R.id.null_pager);
		null_listview = goodsNewView.findViewById(R.id.null_listview);
		
		
		// One holder per sort tab in the header. selectedTab recolors all three on every switch.
		tabOneCellHolder = new TitleCellHolder();
		tabTwoCellHolder = new TitleCellHolder();
		tabThreeCellHolder = new TitleCellHolder();	
		tabOneCellHolder.titleTextView = (TextView) goodsNewView
				.findViewById(R.id.filter_title_tabone);
		tabOneCellHolder.orderIconImageView = (ImageView) goodsNewView
				.findViewById(R.id.filter_order_tabone);
		tabOneCellHolder.tabRelative = (RelativeLayout) goodsNewView
				.findViewById(R.id.header_tabOne);
	
		tabTwoCellHolder.titleTextView = (TextView) goodsNewView
				.findViewById(R.id.filter_title_tabtwo);
		tabTwoCellHolder.orderIconImageView = (ImageView) goodsNewView
				.findViewById(R.id.filter_order_tabtwo);
		tabTwoCellHolder.tabRelative = (RelativeLayout) goodsNewView
				.findViewById(R.id.header_tabTwo);
		
		tabThreeCellHolder.titleTextView = (TextView) goodsNewView
				.findViewById(R.id.filter_title_tabthree);
		tabThreeCellHolder.orderIconImageView = (ImageView) goodsNewView
				.findViewById(R.id.filter_order_tabthree);
		tabThreeCellHolder.tabRelative = (RelativeLayout) goodsNewView
				.findViewById(R.id.header_tabThree);

		goodlistView = (XListView) goodsNewView
				.findViewById(R.id.goods_listview);


	
	}

	/**
	 * Sets up preferences, the cart badge, the list view, the models and the first brand and
	 * category requests.
	 */
	private void afterViews()
	{
 		// The "uid" entry read by the cart button comes from this file.
 		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	
		// Zero hides the badge. Otherwise the count is shown as text, for example goods_num 3
		// gives "3".
		if (ShoppingCartModel.getInstance().goods_num == 0)
		{
			good_list_shopping_cart_num_bg.setVisibility(View.GONE);
		} else
		{
			good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
			good_list_shopping_cart_num.setText(""
					+ ShoppingCartModel.getInstance().goods_num);
		}

		// Loading more starts enabled. OnMessageResponse turns it off once a search reply reports
		// paginated.more == 0.
		goodlistView.setPullLoadEnable(true);
		goodlistView.setRefreshTime();
		// Registers this fragment with id 1. onRefresh and onLoadMore do not look at the id.
		goodlistView.setXListViewListener(this,1);

		// On no network only a short toast is shown; the requests below are still made.
		if (!getIntastnt().isNetworkStatus())
		{
			Toast.makeText(getActivity(), "无法连接网络，请稍后再试", Toast.LENGTH_SHORT).show();
		}

		// On first creation this builds the category model, starts its fetch and creates the
		// filter with category_id "2".
		if (categroyModel == null) {
			categroyModel = new CategroyModel(getActivity());
			categroyModel.fetchCategoryGoods();
			filter = new FILTER();
			filter.category_id = String.valueOf(2);
		}

		if (dataModel == null)
		{
			dataModel = new GoodsListModel(this.getActivity());

		}
		
		try 
		{
			// Serialising and parsing again gives a fresh FILTER object with the same fields.
			// sort_by is set to PRICE_DESC here, but setListener then calls selectedTab(IS_HOT),
			// so the first search is sent sorted by IS_HOT.
			String filter_string = filter.toJson().toString();
			if(filter_string != null)
			{
				JSONObject filterJSONObject = new JSONObject(filter_string);
				filter = FILTER.fromJson(filterJSONObject);
				filter.sort_by = GoodsListModel.PRICE_DESC;
				if(filter.category_id != null)
				{
					// With the default filter this sets predefine_category_id to "2".
					predefine_category_id = filter.category_id;
				}
				if(filter.keywords != null)
				{
					// Prefills the search box so the visible text matches the filter's keywords.
					input.setText(filter.keywords);
				}
			}
		} 
		catch (JSONException e)
		{
			// On a parse error the exception is only printed and filter keeps the object that
			// existed before the round trip.
			e.printStackTrace();
		}
		

		categroyModel.addResponseListener(this);
		dataModel.addResponseListener(this);
		
		// A new search model is made each time afterViews runs. Its BRAND and CATEGORY replies
		// rebuild the panels through OnMessageResponse.
		searchModel = new AdvanceSearchModel(this.getActivity());
		searchModel.addResponseListener(this);
		
		// Brands are requested for the predefined category, for example "2" on a first start.
		searchModel.getAllBrand(predefine_category_id);
		searchModel.getCategory();
		
		categroyModel.addResponseListener(this);
		dataModel.addResponseListener(this);
		
		largeListActivityAdapter = new GoodListActivityAdapter(getActivity(), dataModel.simplegoodsList);

	}

	/**
	 * Wires the search box, the panel toggles, the cart button and the sort tabs, then selects the
	 * first tab.
	 */
	private void setListener()
	{

        search.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v)
            {
            }
        });

        // Shows a search key on the soft keyboard. The handler returns false, so normal editor
        // processing still runs afterwards.
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    	input.setInputType(InputType.TYPE_CLASS_TEXT);
    	input.setOnEditorActionListener(new OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					String keyword = input.getText().toString();
					// Empty text sets keywords to null, so an old keyword does not stay in the
					// filter. Both branches send a new search.
					if(keyword != null && keyword.length() > 0)
					{
						filter.keywords = keyword;
						dataModel.fetchPreSearch(filter);
					}
					else
					{
						filter.keywords = null;
						dataModel.fetchPreSearch(filter);
					}
					
					CloseKeyBoard();
				}
				return false;
			}
    		
    	});
    	
    	// The filter button next to the search box runs the same search as the keyboard's search
    	// key.
    	header_search_filter.setOnClickListener(new OnClickListener()
        {
            public void onClick(View arg0)
            {
            	String keyword = input.getText().toString();
				if(keyword != null && keyword.length() > 0)
				{
					filter.keywords = keyword;
					dataModel.fetchPreSearch(filter);
				}
				else
				{
					filter.keywords = null;
					dataModel.fetchPreSearch(filter);
				}
				
				CloseKeyBoard();
            }
        });
    	
    	// Toggles the brand panel. The arrow points up while the panel is open and down while it
    	// is closed.
    	brand_title_layout.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
        		if(brandLayout.getVisibility() == View.VISIBLE)
        		{
        			brandArrow.setImageResource(R.drawable.item_info_body_down_arrow);
        			brandLayout.setVisibility(View.GONE);
        		}
        		else
        		{
        			brandArrow.setImageResource(R.drawable.item_info_body_up_arrow);
        			brandLayout.setVisibility(View.VISIBLE);
        		}
            }
        });
       
    	// Toggles the price panel in the same way as the brand panel.
    	price_title_layout.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
        		if(priceLayout.getVisibility() == View.VISIBLE)
        		{
        			priceArrow.setImageResource(R.drawable.item_info_body_down_arrow);
        			priceLayout.setVisibility(View.GONE);
        		}
        		else
        		{
        			priceArrow.setImageResource(R.drawable.item_info_body_up_arrow);
        			priceLayout.setVisibility(View.VISIBLE);
        		}
            }
        });

       // Opens the cart only for a logged-in user. Otherwise it opens the login screen with a
       // slide-in animation and shows a centered notice.
       shopping_cart.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	// A missing "uid" entry falls back to "", so it counts as not logged in.
            	if(shared.getString("uid", "").equals(""))
    			{
    				Intent intent = new Intent(getActivity(), LoginActivity.class);
    				startActivity(intent);
    				getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    				Context context = getActivity().getBaseContext();
    				String nol = context.getResources().getString(R.string.no_login);
    				ToastView toast = new ToastView(getActivity(), nol);
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
    	
    			}
            	else {
            		Intent it = new Intent(getActivity(),
    						ShoppingCartActivity.class);
    				startActivity(it);
            	}
            }
        });
       
       // Sort by the IS_HOT order.
       tabOneCellHolder.tabRelative.setOnClickListener(new OnClickListener(){

	    @Override
		public void onClick(View v) {
	    	selectedTab(IS_HOT);
	    }});
       
       tabTwoCellHolder.tabRelative.setOnClickListener(new OnClickListener(){

		    @Override
			public void onClick(View v) {
				 // Records the active tab in flag before switching, so flag and the highlighted
				 // tab stay in step.
				 flag = PRICE_DESC_INT;
		    	 selectedTab(PRICE_DESC_INT);
		    }});
       
       tabThreeCellHolder.tabRelative.setOnClickListener(new OnClickListener(){

		    @Override
			public void onClick(View v) {
		    	 flag = PRICE_ASC_INT;
		    	 selectedTab(PRICE_ASC_INT);
		    }});
       
		// Starts the first goods search. Because it runs after afterViews, filter and dataModel
		// already exist.
		selectedTab(IS_HOT);
		flag = IS_HOT;
	}
	
    @SuppressWarnings("deprecation")
	private void RelayoutBrandView()
    {
    	pole_brand.setVisibility(View.VISIBLE);
    	Context context = getActivity().getBaseContext();
    	
		ColorStateList normalTextColor = context.getResources().getColorStateList(R.color.spec_text_color);
		ColorStateList selectedTextColor = context.getResources().getColorStateList(R.color.tabs_red);
    	// Clears the old rows and holders so that a repeated BRAND reply does not stack
    	// duplicates.
    	brandLayout.removeAllViewsInLayout();
    	brandHolderList.clear();
    	for(int i = 0 ; i < searchModel.brandList.size(); i = i+4)
    	{
    		AdvanceSearchValuebrandCell itemCell = (AdvanceSearchValuebrandCell) LayoutInflater.from(getActivity()).inflate(R.layout.advance_search_cell_value_brand, null);
			itemCell.init();
			
			
		    BRAND brand = searchModel.brandList.get(i);
			itemCell.specOne.setText(brand.brand_name);
			itemCell.specOne.setTextColor(normalTextColor);

			itemCell.specOne.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
		
			itemCell.image1.setVisibility(View.GONE);
		
			SearchHolder searchHolder = new SearchHolder();
			searchHolder.searchName = itemCell.specOne;
			searchHolder.searchImage = itemCell.image1;
			searchHolder.index = i;
			// The brand whose id matches filter.brand_id is marked as chosen: red text, active
			// background and visible check image. The id is compared as a string because brand_id
			// is held as a string.
			if(filter.brand_id != null)
			{ 
				if(filter.brand_id.equals(String.valueOf(brand.brand_id)))
				{
					searchHolder.searchName.setTextColor(selectedTextColor);
					searchHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
					searchHolder.searchImage.setVisibility(View.VISIBLE);
				}
			}
			
			brandHolderList.add(searchHolder);
			itemCell.specOne.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					selectedBrandCell(v);					
				}});

			if(i+1 < searchModel.brandList.size())
			{
				BRAND brand2 = searchModel.brandList.get(i+1);
				itemCell.specTwo.setText(brand2.brand_name);
				itemCell.specTwo.setTextColor(normalTextColor);
				itemCell.specTwo.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
				itemCell.image2.setVisibility(View.GONE);
				itemCell.specTwo.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						selectedBrandCell(v);
					}});
				SearchHolder searchHolder2 = new SearchHolder();
				searchHolder2.searchName = itemCell.specTwo;
				searchHolder2.searchImage = itemCell.image2;
				searchHolder2.index = i+1;
				if(filter.brand_id != null)
				{	
					if(filter.brand_id.equals(String.valueOf(brand2.brand_id)))
					{
						searchHolder2.searchName.setTextColor(selectedTextColor);
						searchHolder2.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
						searchHolder2.searchImage.setVisibility(View.VISIBLE);
					}
				}
				brandHolderList.add(searchHolder2);
			}
			else
			{
				// INVISIBLE rather than GONE keeps the empty slot's width, so chips line up across
				// rows.
				itemCell.specTwo.setVisibility(View.INVISIBLE);
			}
			
			
			if(i+2 < searchModel.brandList.size())
			{
				BRAND brand3 = searchModel.brandList.get(i+2);
				itemCell.specThree.setText(brand3.brand_name);
				itemCell.specThree.setTextColor(normalTextColor);
				itemCell.specThree.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
				itemCell.image3.setVisibility(View.GONE);
				SearchHolder searchHolder3 = new SearchHolder();
				searchHolder3.searchName = itemCell.specThree;
				searchHolder3.searchImage = itemCell.image3;
				searchHolder3.index = i+2;
				if(filter.brand_id != null)
				{	
					if(filter.brand_id.equals(String.valueOf(brand3.brand_id)))
					{
						searchHolder3.searchName.setTextColor(selectedTextColor);
						searchHolder3.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
						searchHolder3.searchImage.setVisibility(View.VISIBLE);
					}
				}
		
				brandHolderList.add(searchHolder3);
				itemCell.specThree.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						selectedBrandCell(v);
					}});
			}
			else
			{
				itemCell.specThree.setVisibility(View.INVISIBLE);
			}
			
			if(i+3 < searchModel.brandList.size())
			{
				BRAND brand4 = searchModel.brandList.get(i+3);
				itemCell.specFour.setText(brand4.brand_name);
				itemCell.specFour.setTextColor(normalTextColor);
				itemCell.specFour.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
				itemCell.image4.setVisibility(View.GONE);
				itemCell.specFour.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						selectedBrandCell(v);										
					}});
				SearchHolder searchHolder4 = new SearchHolder();
				searchHolder4.searchName = itemCell.specFour;
				searchHolder4.searchImage = itemCell.image4;
				searchHolder4.index = i+3;
				if(filter.brand_id != null)
				{	
					if(filter.brand_id.equals(String.valueOf(brand4.brand_id)))
					{
						searchHolder4.searchName.setTextColor(selectedTextColor);
						searchHolder4.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
						searchHolder4.searchImage.setVisibility(View.VISIBLE);
					}
				}
		
				brandHolderList.add(searchHolder4);
			}
			else
			{
				itemCell.specFour.setVisibility(View.INVISIBLE);
			}
			
			brandLayout.addView(itemCell);
			
			// The panel stays collapsed after every rebuild until the brand title is tapped.
			brandLayout.setVisibility(View.GONE);
    		
    	}
        
    }
    
    @SuppressWarnings("deprecation")
	public void selectedBrandCell(View v)
    {
    	Context context = getActivity().getBaseContext();
		ColorStateList normalTextColor = context.getResources().getColorStateList(R.color.spec_text_color);
		ColorStateList selectedTextColor = context.getResources().getColorStateList(R.color.tabs_red);
		
    	for(int i = 0 ; i < brandHolderList.size(); i++)
    	{
    		SearchHolder itemHolder = brandHolderList.get(i);
    		if(itemHolder.searchName == v && itemHolder.searchImage.getVisibility() == View.GONE)
    		{
    			itemHolder.searchName.setTextColor(selectedTextColor);
    			itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
    			itemHolder.searchImage.setVisibility(View.VISIBLE);
    			brandLayout.setVisibility(View.GONE);
    			priceLayout.setVisibility(View.GONE);
    			// Looks up the brand with the loop position i. This matches itemHolder.index
    			// because holders were added in brand order.
    			if(itemHolder.index < searchModel.brandList.size())
    			{
    				final BRAND brand = searchModel.brandList.get(i);
    				filter.brand_id = String.valueOf(brand.brand_id);
    				dataModel.fetchPreSearch(filter);
    			}			
    		}
    		else 
    		{
    			if(itemHolder.searchName == v)
    			{
    				// Tapping the marked brand drops it from the filter and searches again.
    				filter.brand_id = null;
    				dataModel.fetchPreSearch(filter);
    			}
    			itemHolder.searchName.setTextColor(normalTextColor);
    			itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
    			itemHolder.searchImage.setVisibility(View.GONE);
    		}	
    	}
    }
    
    /**
     * One holder per drawn chip, in display order. Each list is cleared and refilled by its
     * Relayout method.
     */
    ArrayList<SearchHolder> brandHolderList = new ArrayList<SearchHolder>();
    ArrayList<SearchHolder> categoryHolderList = new ArrayList<SearchHolder>();
    ArrayList<SearchHolder> priceHolderList = new ArrayList<SearchHolder>();
    

    @SuppressWarnings("deprecation")
	private void RelayoutCategoryView()
    {
        Context context = getActivity().getBaseContext();
		ColorStateList normalTextColor = context.getResources().getColorStateList(R.color.spec_text_color);
		ColorStateList selectedTextColor = context.getResources().getColorStateList(R.color.tabs_red);
		categoryLayout.removeAllViewsInLayout();
		categoryHolderList.clear();
		for(int i = 0 ; i < searchModel.categoryArrayList.size(); i = i+2)
		{
			AdvanceSearchValueCell itemCell = (AdvanceSearchValueCell) LayoutInflater.from(getActivity()).inflate(R.layout.advance_search_cell_value, null);
			itemCell.init();
			final CATEGORY category = searchModel.categoryArrayList.get(i);
			itemCell.specOne.setText(category.name);
			itemCell.specOne.setTextColor(normalTextColor);

			itemCell.specOne.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
		
			itemCell.image1.setVisibility(View.GONE);
		
			itemCell.specOne.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					selectCategoryView(v);					
				}});

			SearchHolder searchHolder = new SearchHolder();
			searchHolder.searchName = itemCell.specOne;
			searchHolder.searchImage = itemCell.image1;
			searchHolder.index = i;
			if(filter.category_id != null)
			{
				if(filter.category_id.equals(String.valueOf(category.id)))
				{
					searchHolder.searchName.setTextColor(selectedTextColor);
					searchHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
					searchHolder.searchImage.setVisibility(View.VISIBLE);

					// Asks for this category's price ranges. The PRICE_RANGE reply is handled by
					// RelayoutPriceRangeView.
					searchModel.getPriceRange(category.id);
				}
			}
			categoryHolderList.add(searchHolder);
			
			if(i+1 < searchModel.categoryArrayList.size())
			{
				final CATEGORY category2 = searchModel.categoryArrayList.get(i+1);
				itemCell.specTwo.setText(category2.name);
				itemCell.specTwo.setTextColor(normalTextColor);
				itemCell.specTwo.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
				itemCell.image2.setVisibility(View.GONE);
				itemCell.specTwo.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						selectCategoryView(v);											
					}});
			
				SearchHolder searchHolder2 = new SearchHolder();
				searchHolder2.searchName = itemCell.specTwo;
				searchHolder2.searchImage = itemCell.image2;
				searchHolder2.index = i+1;
				if(filter.category_id != null)
				{	
					if(filter.category_id.equals(String.valueOf(category2.id)))
					{
						searchHolder2.searchName.setTextColor(selectedTextColor);
						searchHolder2.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
						searchHolder2.searchImage.setVisibility(View.VISIBLE);
						searchModel.getPriceRange(category2.id);
					}
				}
				categoryHolderList.add(searchHolder2);
			}
			else
			{
				itemCell.specTwo.setVisibility(View.INVISIBLE);
			}
			
			
			categoryLayout.addView(itemCell);
		}	
    }
    
    
    CATEGORY selectCategory;
    /**
     * Unlike the brand and price handlers, tapping the already marked category keeps it marked. It
     * sets category_id, drops the old price range, empties the price panel and requests the new
     * ranges. It does not call fetchPreSearch, so the goods list only changes on the next search.
     */
    public void selectCategoryView(View v)
    {
    	Context context = getActivity().getBaseContext();
		ColorStateList normalTextColor = context.getResources().getColorStateList(R.color.spec_text_color);
		ColorStateList selectedTextColor = context.getResources().getColorStateList(R.color.tabs_red);
    	for(int i = 0 ; i < categoryHolderList.size(); i++)
		{
    		SearchHolder itemHolder = categoryHolderList.get(i);
    		if(itemHolder.searchName == v)
    		{
    			itemHolder.searchName.setTextColor(selectedTextColor);
    			itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
    			itemHolder.searchImage.setVisibility(View.VISIBLE);
    			// Uses the loop position as the category index, since holders were added in the
    			// same order as categoryArrayList.
    			selectCategory = searchModel.categoryArrayList.get(i);
    			filter.category_id = String.valueOf(selectCategory.id);
    			filter.price_range = null;
    			priceLayout.removeAllViews();
    			priceHolderList.clear();
    			searchModel.getPriceRange(selectCategory.id);
    			
    		}
    		else 
    		{
    			itemHolder.searchName.setTextColor(normalTextColor);
    			itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
    			itemHolder.searchImage.setVisibility(View.GONE);
    		}	
		}
    }
    
    

    @SuppressWarnings("deprecation")
	private void RelayoutPriceRangeView()
    {
    	// Shows the price section's container each time the ranges arrive.
    	pole_price.setVisibility(View.VISIBLE);
    	Context context = getActivity().getBaseContext();
    	ColorStateList selectedTextColor = context.getResources().getColorStateList(R.color.tabs_red);
    	priceLayout.removeAllViews();
    	priceHolderList.clear();
    	// When a predefined category has no ranges, the empty panel is hidden. When there are
    	// ranges, each row added below sets the panel to GONE again, so it ends collapsed until
    	// the price title is tapped.
    	if(predefine_category_id != null && predefine_category_id.length() > 0 && searchModel.priceRangeArrayList.size() == 0)
    	{
        	priceLayout.setVisibility(View.GONE);
    	}
    	else {
        	priceLayout.setVisibility(View.VISIBLE);
    	}
    	for(int i = 0 ; i < searchModel.priceRangeArrayList.size(); i = i+2)
		{
    		AdvanceSearchValueCell itemCell = (AdvanceSearchValueCell) LayoutInflater.from(getActivity()).inflate(R.layout.advance_search_cell_value, null);
			itemCell.init();
			PRICE_RANGE price_range = searchModel.priceRangeArrayList.get(i);
			itemCell.specOne.setText(price_range.price_min + "-" + price_range.price_max);
			
			itemCell.specOne.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					selectPriceView(v);						
				}});

			SearchHolder searchHolder = new SearchHolder();
			searchHolder.searchName = itemCell.specOne;
			searchHolder.searchImage = itemCell.image1;
			searchHolder.index = i;
			if(filter.price_range != null)
			{
				if(price_range.price_min == filter.price_range.price_min &&
						price_range.price_max == filter.price_range.price_max
						)
				{
					searchHolder.searchName.setTextColor(selectedTextColor);
					searchHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
					searchHolder.searchImage.setVisibility(View.VISIBLE);
				}
			}
		
			priceHolderList.add(searchHolder);
			
			if(i+1 < searchModel.priceRangeArrayList.size())
			{
				PRICE_RANGE price_range2 = searchModel.priceRangeArrayList.get(i+1);
			    itemCell.specTwo.setText(price_range2.price_min + "-" + price_range2.price_max);
		    
			    itemCell.specTwo.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						selectPriceView(v);									
					}});
		    
			    SearchHolder searchHolder2 = new SearchHolder();
			    searchHolder2.searchName = itemCell.specTwo;
			    searchHolder2.searchImage = itemCell.image2;
			    searchHolder2.index = i+1;
				if(filter.price_range != null)
				{	
					if(price_range2.price_min == filter.price_range.price_min &&
							price_range2.price_max == filter.price_range.price_max)
					{
						searchHolder2.searchName.setTextColor(selectedTextColor);
						searchHolder2.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
						searchHolder2.searchImage.setVisibility(View.VISIBLE);
					}
				}
			    priceHolderList.add(searchHolder2);
			}
			else
			{
				itemCell.specTwo.setVisibility(View.INVISIBLE);
			}
		    
		    priceLayout.addView(itemCell);
		    priceLayout.setVisibility(View.GONE);
		
		}

    }
    
    @SuppressWarnings("deprecation")
	public void selectPriceView(View v)
    {
    	Context context = getActivity().getBaseContext();
		ColorStateList normalTextColor = context.getResources().getColorStateList(R.color.spec_text_color);
		ColorStateList selectedTextColor = context.getResources().getColorStateList(R.color.tabs_red);
    	for(int i = 0 ; i < priceHolderList.size(); i++)
		{
    		SearchHolder itemHolder = priceHolderList.get(i);
    		if(itemHolder.searchName == v && itemHolder.searchImage.getVisibility() == View.GONE)
    		{
    			itemHolder.searchName.setTextColor(selectedTextColor);
    			itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
    			itemHolder.searchImage.setVisibility(View.VISIBLE);
    			brandLayout.setVisibility(View.GONE);
    			priceLayout.setVisibility(View.GONE);    			
				// The holder position i equals the range index, because holders were added in the
				// same order as priceRangeArrayList.
				final PRICE_RANGE price_range = searchModel.priceRangeArrayList.get(i);
				// The range object itself is stored in the filter. It stays there until a category
				// change or a second tap on it sets it to null.
				filter.price_range = price_range;
				dataModel.fetchPreSearch(filter);
    		}
    		else 
    		{
    			if(itemHolder.searchName == v)
    			{
    				filter.price_range = null;
    				dataModel.fetchPreSearch(filter);
    			}
    			itemHolder.searchName.setTextColor(normalTextColor);
    			itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
    			itemHolder.searchImage.setVisibility(View.GONE);
    		}	
		}
    }

    /**
     * Last tab chosen. Set by the tab listeners and at the end of setListener.
     */
    private int flag = IS_HOT;
    /**
     * The chosen tab gets red text and a down arrow, the other two get black text and an up arrow.
     * It then sets sort_by and searches. isSetAdapter is set to true so that the reply reattaches
     * the adapter.
     */
    void selectedTab(int index) {
    	isSetAdapter = true;
    	Context context = getActivity().getBaseContext();
		ColorStateList selectedTextColor = context.getResources().getColorStateList(R.color.tabs_red);
    	
    	if (index == IS_HOT) {
			tabOneCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_down_arrow);
			tabOneCellHolder.orderIconImageView.setWillNotCacheDrawing(true);
			tabOneCellHolder.titleTextView.setTextColor(selectedTextColor);
			tabTwoCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_top_arrow);
			tabTwoCellHolder.titleTextView.setTextColor(Color.BLACK);
			tabThreeCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_top_arrow);
			tabThreeCellHolder.titleTextView.setTextColor(Color.BLACK);
	
			filter.sort_by = GoodsListModel.IS_HOT;
			dataModel.fetchPreSearch(filter);
	
		} else if (index == PRICE_DESC_INT) {
			tabTwoCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_down_arrow);
			tabTwoCellHolder.titleTextView.setTextColor(selectedTextColor);
			tabOneCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_top_arrow);
			tabOneCellHolder.titleTextView.setTextColor(Color.BLACK);
			tabThreeCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_top_arrow);
			tabThreeCellHolder.titleTextView.setTextColor(Color.BLACK);
			
			filter.sort_by = GoodsListModel.PRICE_DESC;
			dataModel.fetchPreSearch(filter);
			
		} else {
			tabThreeCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_down_arrow);
			tabThreeCellHolder.titleTextView.setTextColor(selectedTextColor);
			tabOneCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_top_arrow);
			tabOneCellHolder.titleTextView.setTextColor(Color.BLACK);
			tabTwoCellHolder.orderIconImageView
					.setImageResource(R.drawable.pole_item_top_arrow);
			tabTwoCellHolder.titleTextView.setTextColor(Color.BLACK);

			filter.sort_by = GoodsListModel.PRICE_ASC;
			dataModel.fetchPreSearch(filter);
		}
	}


	/**
	 * Applies a search reply to the list. The first time, when no adapter exists, an empty result
	 * shows null_pager; otherwise the adapter is created. Later, with isSetAdapter true, a new
	 * adapter is built, or null_listview is shown when the result is empty. With isSetAdapter
	 * false (load more), only the data list is swapped.
	 */
	public void setContent()
	{

		goodslist_toolbar.setVisibility(View.VISIBLE);
		if (activityAdapter == null)
		{

			// When the result is empty, activityAdapter stays null, so the next reply takes this
			// first-time branch again.
			if (dataModel.simplegoodsList.size() == 0)
			{
                bg.setVisibility(View.GONE);
				null_pager.setVisibility(View.VISIBLE);
			} 
			else
			{
				bg.setVisibility(View.GONE);
				null_pager.setVisibility(View.GONE);
				activityAdapter = new GoodListActivityAdapter(getActivity(),
						dataModel.simplegoodsList);
				goodlistView.setAdapter(activityAdapter);
			}
		} else
		{
			if (isSetAdapter)
			{
				if (currentAdapter == largeListActivityAdapter)
				{
					goodlistView.setAdapter(largeListActivityAdapter);
				} else
				{
					if (dataModel.simplegoodsList.size() == 0)
					{
						goodlistView.setVisibility(View.GONE);
						null_listview.setVisibility(View.VISIBLE);
					} else
					{
						goodlistView.setVisibility(View.VISIBLE);
						null_listview.setVisibility(View.GONE);
						activityAdapter = new GoodListActivityAdapter(
								getActivity(), dataModel.simplegoodsList);
						goodlistView.setAdapter(activityAdapter);
					}

				}
			} else
			{
				// Keeps the same adapter and only swaps its list, so loading more pages does not
				// reset the list view.
				activityAdapter.dataList = dataModel.simplegoodsList;
				activityAdapter.notifyDataSetChanged();
			}

		}
		// The cart badge is refreshed on each reply because the cart count may have changed.
		if (ShoppingCartModel.getInstance().goods_num == 0)
		{
			good_list_shopping_cart_num_bg.setVisibility(View.GONE);
		} else
		{
			good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
			good_list_shopping_cart_num.setText(""
					+ ShoppingCartModel.getInstance().goods_num);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 1:
			if (data != null)
			{
				String filter_string = data.getStringExtra(FILTER_EXTRA);
				if (filter_string != null)
				{ 
					try 
					{
						JSONObject filterJSONObject = new JSONObject(filter_string);
						FILTER filter = FILTER.fromJson(filterJSONObject);
						this.filter.category_id = filter.category_id;
						this.filter.price_range = filter.price_range;
						this.filter.brand_id = filter.brand_id;
						dataModel.fetchPreSearch(this.filter);
					} 
					catch (JSONException e)
					{
						// A malformed extra is only logged, and no new search is sent.
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.SEARCH)) {
			goodlistView.stopRefresh();
			goodlistView.stopLoadMore();
			goodlistView.setRefreshTime();
			setContent();
			PAGINATED paginated = PAGINATED.fromJson(jo
					.optJSONObject("paginated"));
			if (paginated.more == 0) {
				goodlistView.setPullLoadEnable(false);
			} else {
				goodlistView.setPullLoadEnable(true);
			}
		}
		if (url.endsWith(ProtocolConst.BRAND)) {
			RelayoutBrandView();	
		} else if (url.endsWith(ProtocolConst.CATEGORY)) {
			RelayoutCategoryView();	
		} else if (url.endsWith(ProtocolConst.PRICE_RANGE)) {
			RelayoutPriceRangeView();	
		}
	}

	@Override
	public void onRefresh(int id) {
		isSetAdapter = true;
		dataModel.fetchPreSearch(filter);
		pole_brand.setVisibility(View.VISIBLE);
		pole_price.setVisibility(View.VISIBLE);
	}


	@Override
	public void onLoadMore(int id)
	{
		// Load-more keeps the adapter, fetches the next page with the same filter and hides both
		// filter sections.
		isSetAdapter = false;
		dataModel.fetchPreSearchMore(filter);
		pole_brand.setVisibility(View.GONE);
		pole_price.setVisibility(View.GONE);
	}
	

    /**
     * Refreshes the cart badge, because the count may have changed on another screen. It also
     * starts page tracking, which onPause ends under the same name.
     */
    public void onResume()
    {
        super.onResume();
        setShoppingcartNum();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    /**
     * Uses the same badge rule as afterViews and setContent: hidden at 0, otherwise the count as
     * text.
     */
    void setShoppingcartNum()
    {
        if (ShoppingCartModel.getInstance().goods_num == 0)
        {
            good_list_shopping_cart_num_bg.setVisibility(View.GONE);
        } else
        {
            good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
            good_list_shopping_cart_num.setText(""+ ShoppingCartModel.getInstance().goods_num);
        }
    }

    /**
     * Clears focus from the search box and hides the soft keyboard, using the box's window token.
     */
    public void CloseKeyBoard()
    {
    	input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
	
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

	/**
	 * Ties one chip's label and check image to its index in the model list. The handlers read the
	 * check image's visibility as the chip's selection state.
	 */
	public class SearchHolder
	{
		TextView searchName;
		ImageView searchImage;

		int index;
	}
	

	/**
	 * Holds the title, order arrow and tap area of one sort tab.
	 */
	protected class TitleCellHolder {
		public TextView titleTextView;
		public ImageView orderIconImageView;
		public RelativeLayout tabRelative;
	}
}
