/*
 * Shows a five-tab article screen: a gallery pager with a page indicator on top and a
 * pull-to-refresh article list below, both filled from an ArticleModel whose article requests are
 * keyed by filter.brand_id. onCreateView inflates the layout, binds the views, starts the gallery,
 * article, update and cart requests when the network is up, fills adapters from any cached data,
 * then reselects the saved tab. Tab taps, pull-down refresh and pull-up load-more each set
 * brand_id or isSetAdapter and ask the model again. Replies from every model this fragment creates
 * come back through the one OnMessageResponse callback, which picks the pager, list or update
 * branch by URL suffix.
 */
package com.braneza.golfme.fragment;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.golfme.R;
import com.braneza.golfme.adapter.ArticleAdapter;
import com.braneza.golfme.adapter.MyViewPagerAdapter;
import com.braneza.golfme.model.ArticleModel;
import com.braneza.golfme.model.ProtocolConst;
import com.braneza.golfme.model.ShoppingCartModel;
import com.braneza.golfme.model.UpdateModel;
import com.braneza.golfme.protocol.FILTER;
import com.braneza.golfme.utils.UpdateManager;
import com.braneza.golfme.widget.FlowIndicator;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener
{

	/**
	 * Tab indexes handed to OnTabSelected; the order matches the five footer buttons from left to
	 * right.
	 */
	public static final int IS_NEWS = 0;
	public static final int IS_ACC = 1;
	public static final int IS_NEWON = 2;
	public static final int IS_TEACH = 3;
	public static final int IS_RIM = 4;
	/**
	 * brand_id value sent for each tab, paired by name: IS_NEWS sends 3, IS_ACC 12, IS_NEWON 8,
	 * IS_TEACH 82 and IS_RIM 36.
	 */
	public static final int NEWS_SORT = 3 ;
	public static final int ACC_SORT = 12 ;
	public static final int NEWON_SORT = 8 ;
	public static final int TEACH_SORT = 82 ;
	public static final int RIM_SORT = 36 ;
    private ViewPager mViewPager;
    private FlowIndicator mFlowIndicator;
    private MyViewPagerAdapter pagerAdapter;
    
    private ArticleModel articleModel;
    
    /**
     * Root of the inflated layout; viewById searches it, so it must be set before any view field
     * is read.
     */
    private View aricleView;
    
    private ArticleAdapter articleAdapter;
	private XListView articleListView;
    
    private TextView mButtonNews;
	private TextView mButtonAcc;
	private TextView mButtonNewon;
	private TextView mButtonTeach;
	private TextView mButtonRim;
	
	/**
	 * Starts at 0, which is IS_NEWS, so the first view opens on the news tab.
	 */
	private int flag = 0;
	/**
	 * True makes the next article reply build a new adapter (tab change or refresh). False is set
	 * only by onLoadMore and makes setContent reuse the adapter and swap its dataList.
	 */
	private boolean isSetAdapter = true;
	
	private View null_pager;
	private LinearLayout main_linearlayout;
	
	
	/**
	 * Shared by every article request; brand_id is the only field this class writes, so the list,
	 * refresh and load-more always ask for the current tab.
	 */
	FILTER filter = new FILTER();
	private UpdateModel updateModel;
	
	BeeFrameworkApp getIntastnt()
    {
    	return BeeFrameworkApp.getInstance();
    }
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// A null parent is passed, so the root gets no layout params from container.
		aricleView =  inflater.inflate(R.layout.article, null);
		viewById();
		afterViews();
		setListener();
		return aricleView;
	}
	
	@TargetApi(11)
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment object, with articleModel, updateModel, filter and flag, across
		// activity recreation; this is why afterViews builds models only when they are null.
		setRetainInstance(true);
	}


	private void viewById()
	{
		mButtonNews = (TextView) aricleView.findViewById(R.id.main_footbar_news);
		mButtonAcc = (TextView) aricleView.findViewById(R.id.main_footbar_acc);
		mButtonNewon = (TextView) aricleView.findViewById(R.id.main_footbar_newon);
		mButtonTeach = (TextView) aricleView.findViewById(R.id.main_footbar_teach);
		mButtonRim = (TextView) aricleView.findViewById(R.id.main_footbar_rim);
		
		null_pager = aricleView.findViewById(R.id.null_pager);
		mFlowIndicator = (FlowIndicator) aricleView.findViewById(R.id.myView);
		mViewPager = (ViewPager)aricleView.findViewById(R.id.main_viewpager);
		articleListView = (XListView) aricleView.findViewById(R.id.events_listview);
		main_linearlayout = (LinearLayout) aricleView.findViewById(R.id.main_linearlayout);
		
		
	}

	private void afterViews()
	{

		
		// Shows the pull-up footer that drives onLoadMore.
		articleListView.setPullLoadEnable(true);
		articleListView.setRefreshTime();
		articleListView.setXListViewListener(this, 1);
		
		// Online, each model is created and fetched only if absent, so a retained fragment reuses
		// its data when its view is rebuilt instead of fetching again.
		if(getIntastnt().isNetworkStatus())
		{
		if (articleModel == null)
		{
			articleModel = new ArticleModel(getActivity());
			filter.brand_id = String.valueOf(NEWS_SORT) ;
	         
	         articleModel.fetchGalleryImg();
	         
		 articleModel.fetchArticleSort(filter);
		}

		if(updateModel == null)
		{
			updateModel = new UpdateModel(getActivity());
			updateModel.fetchUpdate();
		}
		}else{
			// Offline, fresh models are still built so dataSetAdapter, setFilter and the listener
			// calls below do not dereference null, but no request is sent and a toast reports that
			// there is no network connection.
			articleModel = new ArticleModel(getActivity());	
			updateModel = new UpdateModel(getActivity());	
			filter.brand_id = String.valueOf(NEWS_SORT) ;
			Toast.makeText(getActivity(), "无法连接网络，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		
		// Fills the pager and list from whatever the model already has cached, before any reply
		// arrives.
		dataSetAdapter();
		
		// Built anew on every view creation; its reply also goes through OnMessageResponse.
		final ShoppingCartModel shoppingCartModel = new ShoppingCartModel(getActivity());
		shoppingCartModel.addResponseListener(this);
		shoppingCartModel.homeCartList();
		
		articleModel.addResponseListener(this);
		updateModel.addResponseListener(this);
	}
	
	private void setListener()
	{
		// flag holds the last chosen tab, so a recreated view selects it again. This also triggers
		// an article fetch through setFilter.
		OnTabSelected(flag);
		// Each button passes its own IS_* index to OnTabSelected.
		mButtonNews.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				OnTabSelected(IS_NEWS);
			}
		});
		
		mButtonAcc.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				OnTabSelected(IS_ACC);
			}
		});
		
		mButtonNewon.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				OnTabSelected(IS_NEWON);
			}
		});
		
		mButtonTeach.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				OnTabSelected(IS_TEACH);
			}
		});
		
		mButtonRim.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				OnTabSelected(IS_RIM);
			}
		});
	}
	

	

	/**
	 * The parameter shadows the field flag, which keeps it for a recreated view. Each branch draws
	 * the chosen tab white with its "over" background and the rest in tabs_red. It sets brand_id to
	 * that tab's *_SORT value, e.g. IS_TEACH gives "82". Any other value changes nothing except
	 * isSetAdapter and flag.
	 */
	void OnTabSelected(int flag)
	{
		// A tab change always replaces the list rather than appending to it.
		isSetAdapter = true;
		this.flag = flag;
		if (flag == IS_NEWS)
		{
			mButtonNews.setBackgroundResource(R.drawable.widget_left_over);
			// Needs an attached activity; getActivity() returns null once the fragment is
			// detached.
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.tabs_red);
			if (csl != null)
			{
				// 0xffffffff is opaque white in ARGB.
				mButtonNews.setTextColor(0xffffffff);
				mButtonAcc.setTextColor(csl);
				mButtonNewon.setTextColor(csl); 
				mButtonTeach.setTextColor(csl);
				mButtonRim.setTextColor(csl);
				
			}
			mButtonAcc.setBackgroundResource(R.drawable.widget_conter_one_nor);
			mButtonNewon.setBackgroundResource(R.drawable.widget_conter_two_nor);
			mButtonTeach.setBackgroundResource(R.drawable.widget_conter_two_nor);
			mButtonRim.setBackgroundResource(R.drawable.widget_right_nor);
			
			filter.brand_id = String.valueOf(NEWS_SORT) ;
			setFilter();
		}
		else if (flag == IS_ACC)
		{
			mButtonNews.setBackgroundResource(R.drawable.widget_left_nor);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.tabs_red);
			if (csl != null)
			{
				mButtonNews.setTextColor(csl);
				mButtonAcc.setTextColor(0xffffffff);
				mButtonNewon.setTextColor(csl);
				mButtonTeach.setTextColor(csl);
				mButtonRim.setTextColor(csl);
				
			}
			mButtonAcc.setBackgroundResource(R.drawable.widget_conter_one_over);
			mButtonNewon.setBackgroundResource(R.drawable.widget_conter_two_nor);
			mButtonTeach.setBackgroundResource(R.drawable.widget_conter_two_nor);
			mButtonRim.setBackgroundResource(R.drawable.widget_right_nor);
			
			filter.brand_id = String.valueOf(ACC_SORT) ;
			setFilter();
		}
		else if (flag == IS_NEWON)
		{
			mButtonNews.setBackgroundResource(R.drawable.widget_left_nor);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.tabs_red);
			if (csl != null)
			{
				mButtonNews.setTextColor(csl);
				mButtonAcc.setTextColor(csl);
				mButtonNewon.setTextColor(0xffffffff);
				mButtonTeach.setTextColor(csl);
				mButtonRim.setTextColor(csl);
				
			}
			mButtonAcc.setBackgroundResource(R.drawable.widget_conter_one_nor);
			mButtonNewon.setBackgroundResource(R.drawable.widget_conter_two_over);
			mButtonTeach.setBackgroundResource(R.drawable.widget_conter_two_nor);
			mButtonRim.setBackgroundResource(R.drawable.widget_right_nor);
			
			filter.brand_id = String.valueOf(NEWON_SORT) ;
			setFilter();
		}
		else if (flag == IS_TEACH)
		{
			mButtonNews.setBackgroundResource(R.drawable.widget_left_nor);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.tabs_red);
			if (csl != null)
			{
				mButtonNews.setTextColor(csl);
				mButtonAcc.setTextColor(csl);
				mButtonNewon.setTextColor(csl);
				mButtonTeach.setTextColor(0xffffffff);
				mButtonRim.setTextColor(csl);
			}
			mButtonAcc.setBackgroundResource(R.drawable.widget_conter_one_nor);
			mButtonNewon.setBackgroundResource(R.drawable.widget_conter_two_nor);
			mButtonTeach.setBackgroundResource(R.drawable.widget_conter_two_over);
			mButtonRim.setBackgroundResource(R.drawable.widget_right_nor);
			
			filter.brand_id = String.valueOf(TEACH_SORT) ;
			setFilter();
		}
		else if (flag == IS_RIM)
		{
			mButtonNews.setBackgroundResource(R.drawable.widget_left_nor);
			Resources resource = getActivity().getResources();
			ColorStateList csl = resource.getColorStateList(R.color.tabs_red);
			if (csl != null)
			{
				mButtonNews.setTextColor(csl);
				mButtonAcc.setTextColor(csl);
				mButtonNewon.setTextColor(csl);
				mButtonTeach.setTextColor(csl);
				mButtonRim.setTextColor(0xffffffff);
				
			}
			mButtonAcc.setBackgroundResource(R.drawable.widget_conter_one_nor);
			mButtonNewon.setBackgroundResource(R.drawable.widget_conter_two_nor);
			mButtonTeach.setBackgroundResource(R.drawable.widget_conter_two_nor);
			mButtonRim.setBackgroundResource(R.drawable.widget_right_over);
			
			filter.brand_id = String.valueOf(RIM_SORT) ;
			setFilter();
		}
		
		
		
	}
	
	/**
	 * Only fetches when online; offline the tab colours still change, but the list keeps the
	 * previous tab's articles.
	 */
	public void setFilter()
	{
		if(getIntastnt().isNetworkStatus())
		{
			articleModel.fetchArticleSort(filter);
		}
	}
	/**
	 * Builds each section only when the model's cache getter returns non-null, so a cold start
	 * with nothing cached leaves the pager and list empty until replies come in.
	 */
	public void dataSetAdapter()
	{

		if(articleModel.GalleryImgDatacache()!= null){
		pagerAdapter = new MyViewPagerAdapter(getActivity(), articleModel.galleryimgs);
		// Sets the dot count from the adapter so the indicator has one dot per gallery page.
		mFlowIndicator.setCount(pagerAdapter.getCount());
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0);
		// Only onPageSelected matters here: it moves the indicator dot to the new page; the other
		// two callbacks are required by the interface.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int pos) {
				mFlowIndicator.setSeletion(pos);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) { }
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
		}

		
		if(articleModel.articleDataCache() != null)
		{
		articleAdapter = new ArticleAdapter(getActivity(), articleModel.articletestList);
        
        articleListView.setAdapter(articleAdapter);
        
        
		}
	}
	
	/**
	 * Same pager setup as in dataSetAdapter but with no cache check; it runs on every gallery
	 * reply, so the pager resets to page 0 each time.
	 */
	public void setViewPager()
	{
		
		pagerAdapter = new MyViewPagerAdapter(getActivity(), articleModel.galleryimgs);
		mFlowIndicator.setCount(pagerAdapter.getCount());
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int pos) {
				mFlowIndicator.setSeletion(pos);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) { }
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
	}
	
	/**
	 * Three cases. With no adapter yet, an empty list shows null_pager and leaves the list without
	 * an adapter, while a non-empty one hides null_pager and creates the adapter. With an adapter,
	 * isSetAdapter chooses between a new adapter and updating the existing one.
	 */
	public void setContent()
	{
		if (articleAdapter == null)
		{
			if(articleModel.articletestList.size()==0){
				null_pager.setVisibility(View.VISIBLE);
			}else{
				null_pager.setVisibility(View.GONE);
				articleAdapter = new ArticleAdapter(getActivity(), articleModel.articletestList);

				articleListView.setAdapter(articleAdapter);
			}
		}
		else
		{
			if (isSetAdapter == true)
			{
				articleAdapter = new ArticleAdapter(getActivity(), articleModel.articletestList);

				articleListView.setAdapter(articleAdapter);
			}
			else
			{
				// Load-more path: the adapter keeps its place and only its data reference changes,
				// so the list is redrawn rather than reset to a new adapter.
				articleAdapter.dataList = articleModel.articletestList;
				articleAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onRefresh(int id) 
	{
		// Refresh re-requests the current brand_id and sets isSetAdapter so the reply replaces the
		// list. It shows main_linearlayout again, which load-more hides.
		isSetAdapter = true;
		if(getIntastnt().isNetworkStatus())
		{
		articleModel.fetchArticleSort(filter);
		main_linearlayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// No request is sent offline, so no reply will stop the spinner; it is stopped here
			// instead.
			articleListView.stopRefresh();
		}
	}

	@Override
	public void onLoadMore(int id)
	{
		// Uses fetchArticleSearch with the same filter; the reply reaches setContent with
		// isSetAdapter false and updates the existing adapter.
		isSetAdapter = false;
		if(getIntastnt().isNetworkStatus())
		{
		articleModel.fetchArticleSearch(filter);
		main_linearlayout.setVisibility(View.GONE);
		}
		else
		{
			// Ends the load-more indicator at once, since no reply will come offline.
			articleListView.stopLoadMore();
		}
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// The three suffix checks are separate ifs, not else-ifs. Gallery and article replies both
		// stop the refresh and load-more indicators, since the list does not record which gesture
		// started the request.
		if (url.endsWith(ProtocolConst.IMGURL))
		{
			
			articleListView.stopRefresh();
			articleListView.stopLoadMore();
			articleListView.setRefreshTime();
			setViewPager();
		}
		
		if (url.endsWith(ProtocolConst.ARTICLE))
		{

			articleListView.stopRefresh();
			articleListView.stopLoadMore();
			articleListView.setRefreshTime();
			setContent();
		}
		
		// The update check runs only if the network is still up when the reply arrives; it passes
		// false and the model's parsed update data to UpdateManager.
		if (url.endsWith(ProtocolConst.UPGRADE))
		{
			if(getIntastnt().isNetworkStatus())
			{
			UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), false, updateModel.update);
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The page name "MainScreen" must match the onPageEnd call in onPause so the analytics
		// service pairs start and end.
		MobclickAgent.onPageStart("MainScreen"); 
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	
}
