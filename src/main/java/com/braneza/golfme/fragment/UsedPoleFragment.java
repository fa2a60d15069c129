/*
 * Shows a filterable, sortable, paginated list of second-hand goods, with brand, category and
 * price-range panels, a keyword box, three sort tabs and a shopping-cart badge. onCreateView binds
 * the views, then afterViews builds the models and the starting filter, then setListener wires the
 * controls and its final selectedTab call sends the first search, so afterViews must run before
 * setListener. One FILTER object is shared: every control edits its fields in place and passes it
 * to dataModel.fetchPreSearch, so each request carries all current choices. Replies come back
 * through OnMessageResponse, which picks setContent or one of the three Relayout methods by the
 * URL's ending. Each panel keeps a list of SearchHolder entries that pair a label with its check
 * image, and the image's visibility is the selected state.
 */
package com.braneza.golfme.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.golfme.R;
import com.braneza.golfme.activity.LoginActivity;
import com.braneza.golfme.activity.ShoppingCartActivity;
import com.braneza.golfme.adapter.GoodErshouListActivityAdapter;
import com.braneza.golfme.component.AdvanceSearchValueCell;
import com.braneza.golfme.component.AdvanceSearchValuebrandCell;
import com.braneza.golfme.model.AdvanceSearchModel;
import com.braneza.golfme.model.CategroyModel;
import com.braneza.golfme.model.GoodsErshouListModel;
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

public class UsedPoleFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener {
    /**
     * Sort codes used by the tab listeners and selectedTab; PRICE_DESC_INT also serves as the
     * request code that onActivityResult matches.
     */
    public final static int PRICE_DESC_INT = 1;
    public final static int PRICE_ASC_INT = 2;
    public final static int IS_HOT = 0; //是否热门
    public final static String CATEGORY_ID = "category_id";
    public final static String KEYWORD = "keyword";
    public final static String TITLE = "title";
    /**
     * Intent extra key under which onActivityResult reads a filter that was serialized as JSON.
     */
    public final static String FILTER_EXTRA = "filter";


    /**
     * ListView
     **/
    private XListView goodlistView;
    /**
     * Sends the searches and holds simplegoodsErshouList, the result list that the adapters wrap;
     * afterViews creates it only when it is still null.
     */
    private GoodsErshouListModel dataModel;
    /**
     * Shown by setContent when the first reply has no goods and no adapter exists yet.
     */
    private View null_pager;
    /**
     * Shown instead of the list when a later reply that replaces the adapter comes back empty.
     */
    private View null_listview;
    /**
     * setContent compares this with largeListActivityAdapter to choose which adapter to attach
     * when isSetAdapter is true.
     */
    private BeeBaseAdapter currentAdapter;
    /**
     * Stays null until a reply has goods; while it is null, setContent treats each reply as the
     * first one.
     */
    private GoodErshouListActivityAdapter activityAdapter;
    /**
     * Built in afterViews over the list instance that dataModel holds at that moment.
     */
    private GoodErshouListActivityAdapter largeListActivityAdapter;


    /**
     * Opened on the "userInfo" preferences; the cart click reads "uid" from it, and an empty value
     * means no user is logged in.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * True after a tab change or pull-to-refresh, so setContent attaches a fresh adapter;
     * onLoadMore sets it false so the existing adapter is updated in place instead.
     */
    private boolean isSetAdapter = true;
    /**
     * Set by the price tab listeners and reset to IS_HOT at the end of setListener.
     */
    private int flag = PRICE_ASC_INT;
    /**
     * Copied from filter.category_id in afterViews; it picks the brands to request and, in
     * RelayoutPriceRangeView, whether an empty price panel is hidden.
     */
    public String predefine_category_id;

    /**
     * Source of brandList, categoryArrayList and priceRangeArrayList, which the three Relayout
     * methods and the select handlers index into.
     */
    private AdvanceSearchModel searchModel;
    /**
     * Its null state gates the creation of the default filter, so that step runs only on the first
     * afterViews of this instance.
     */
    private CategroyModel categroyModel;

    /* * 关键字搜索 * **/
    private ImageView search;
    private EditText input;

    private TextView header_search_filter;

    /**
     * Filter
     */
    FILTER filter;
    private View goodsErshouView;

    /**
     * Returns the application singleton; afterViews uses it only to read the network status.
     */
    BeeFrameworkApp getIntastnt() {
        return BeeFrameworkApp.getInstance();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the returned view
        // becomes the fragment's content.
        goodsErshouView = inflater.inflate(R.layout.goodslist_activity, null);

        findViewById();
        afterViews();
        setListener();
        return goodsErshouView;
    }

    /**
     * Looks up every view from goodsErshouView; it must run before afterViews and setListener,
     * which use these fields without null checks.
     */
    private void findViewById() {
        search = (ImageView) goodsErshouView.findViewById(R.id.header_search_img);
        input = (EditText) goodsErshouView.findViewById(R.id.header_search_input);
        header_search_filter = (TextView) goodsErshouView.findViewById(R.id.header_search_filter);

        brandLayout = (LinearLayout) goodsErshouView.findViewById(R.id.brand_value);
        brand_title_layout = (RelativeLayout) goodsErshouView.findViewById(R.id.brand_title_layout);
        price_title_layout = (RelativeLayout) goodsErshouView.findViewById(R.id.price_title_layout);
        pole_brand = (LinearLayout) goodsErshouView.findViewById(R.id.pole_brand);
        brandArrow = (ImageView) goodsErshouView.findViewById(R.id.brand_arrow);
        priceArrow = (ImageView) goodsErshouView.findViewById(R.id.price_arrow);
        categoryLayout = (LinearLayout) goodsErshouView.findViewById(R.id.category_value);
        priceLayout = (LinearLayout) goodsErshouView.findViewById(R.id.price_value);
        pole_price = (LinearLayout) goodsErshouView.findViewById(R.id.pole_price);
        goodslist_toolbar = (LinearLayout) goodsErshouView.findViewById(R.id.goodslist_toolbar);
        shopping_cart = (LinearLayout) goodsErshouView.findViewById(R.id.good_list_shopping_cart);
        good_list_shopping_cart_num = (TextView) goodsErshouView.findViewById(R.id.good_list_shopping_cart_num);
        good_list_shopping_cart_num_bg = (LinearLayout) goodsErshouView.findViewById(R.id.good_list_shopping_cart_num_bg);
        bg = (ImageView) goodsErshouView.findViewById(R.id.goodslist_bg);
        null_pager = goodsErshouView.findViewById(R.id.null_pager);
        null_listview = goodsErshouView.findViewById(R.id.null_listview);

        // Each sort tab gets a holder for its container, label and arrow, so selectedTab can
        // recolor all three tabs together.
        tabOneCellHolder = new TitleCellHolder();
        tabTwoCellHolder = new TitleCellHolder();
        tabThreeCellHolder = new TitleCellHolder();

        tabOneCellHolder.titleTextView = (TextView) goodsErshouView.findViewById(R.id.filter_title_tabone);
        tabOneCellHolder.orderIconImageView = (ImageView) goodsErshouView.findViewById(R.id.filter_order_tabone);
        tabOneCellHolder.tabRelative = (RelativeLayout) goodsErshouView.findViewById(R.id.header_tabOne);

        tabTwoCellHolder.titleTextView = (TextView) goodsErshouView.findViewById(R.id.filter_title_tabtwo);
        tabTwoCellHolder.orderIconImageView = (ImageView) goodsErshouView.findViewById(R.id.filter_order_tabtwo);
        tabTwoCellHolder.tabRelative = (RelativeLayout) goodsErshouView.findViewById(R.id.header_tabTwo);

        tabThreeCellHolder.titleTextView = (TextView) goodsErshouView.findViewById(R.id.filter_title_tabthree);
        tabThreeCellHolder.orderIconImageView = (ImageView) goodsErshouView.findViewById(R.id.filter_order_tabthree);
        tabThreeCellHolder.tabRelative = (RelativeLayout) goodsErshouView.findViewById(R.id.header_tabThree);

        goodlistView = (XListView) goodsErshouView.findViewById(R.id.goods_listview);
    }

    /**
     * Sets the cart badge, prepares the pull-to-load list, builds the starting filter and models,
     * registers this fragment for replies and requests brands and categories.
     */
    private void afterViews() {
        // 购物车
        shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        // The badge is hidden when the cart count is 0; a count of 2 shows it with the text "2".
        // The same check repeats in setContent and setShoppingcartNum.
        if (ShoppingCartModel.getInstance().goods_num == 0) {
            good_list_shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
            good_list_shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num + "");
        }

        // Enables pull-up loading; OnMessageResponse later turns it off when the server reports no
        // more pages.
        goodlistView.setPullLoadEnable(true);
        goodlistView.setRefreshTime();
        // The second argument is an id handed to the callbacks; onRefresh and onLoadMore here
        // ignore it.
        goodlistView.setXListViewListener(this, 1);

        // Without a network only a toast is shown; the requests below are still sent.
        if (!getIntastnt().isNetworkStatus()) {
            Toast.makeText(getActivity(), "无法连接网络，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        // init filter
        if (categroyModel == null) {
            filter = new FILTER();
            filter.category_id = String.valueOf(3);
            categroyModel = new CategroyModel(getActivity());
            categroyModel.fetchCategoryGoodsErshou(); // 获得商品分类
        }
        if (dataModel == null) {
            dataModel = new GoodsErshouListModel(getActivity());
        }

        // The filter is rebuilt from its own JSON, then sort_by is set to PRICE_DESC; setListener
        // later replaces that through selectedTab(IS_HOT).
        try {
            // If toJson or parsing throws JSONException, the catch only logs it and the filter
            // keeps its previous fields.
            String filter_string = filter.toJson().toString();
            if (filter_string != null) {
                JSONObject filterJSONObject = new JSONObject(filter_string);
                filter = FILTER.fromJson(filterJSONObject);
                filter.sort_by = GoodsErshouListModel.PRICE_DESC; // 默认按照价格降序排显示
                // On the first run this copies the default "3", which getAllBrand then receives
                // below.
                if (filter.category_id != null) {
                    predefine_category_id = filter.category_id;
                }
                // Puts a keyword that is already in the filter back into the search box when the
                // view is rebuilt.
                if (filter.keywords != null) {
                    input.setText(filter.keywords);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // A new search model is created every time afterViews runs, and this fragment is
        // registered as its listener.
        searchModel = new AdvanceSearchModel(getActivity());
        searchModel.addResponseListener(this); /* 将当前UI注册为响应监听 */

        // Both replies arrive later in OnMessageResponse; price ranges are requested only after
        // RelayoutCategoryView finds the selected category.
        searchModel.getAllBrand(predefine_category_id);  /* 请求品牌数据 */
        searchModel.getCategory(); /* 请求分类数据 */
        categroyModel.addResponseListener(this);
        dataModel.addResponseListener(this);

        largeListActivityAdapter = new GoodErshouListActivityAdapter(getActivity(), dataModel.simplegoodsErshouList);/* 构造列表适配器 */
    }

    private void setListener() {
        // The IME action and the plain text type give the keyboard a search key, whose action id
        // the listener below checks.
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box sets keywords to null rather than "", so the next search
                    // carries no keyword; either way the list is fetched again.
                    String keyword = input.getText().toString();

                    if (keyword != null && keyword.length() > 0) {
                        filter.keywords = keyword;
                        dataModel.fetchPreSearch(filter);
                    } else {
                        filter.keywords = null;
                        dataModel.fetchPreSearch(filter);
                    }
                    CloseKeyBoard();
                }
                // Returning false leaves the action marked as not consumed, so the default editor
                // handling still runs.
                return false;
            }
        });
        // The header button runs the same keyword search as the keyboard's search key.
        header_search_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String keyword = input.getText().toString();

                if (keyword != null && keyword.length() > 0) {
                    filter.keywords = keyword;
                    dataModel.fetchPreSearch(filter);
                } else {
                    filter.keywords = null;
                    dataModel.fetchPreSearch(filter);
                }
                CloseKeyBoard();
            }
        });

        // Toggles the brand panel; the arrow points up while the panel is open and down while it
        // is closed.
        brand_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandLayout.getVisibility() == View.VISIBLE) {
                    brandArrow.setImageResource(R.drawable.item_info_body_down_arrow);
                    brandLayout.setVisibility(View.GONE);
                } else {
                    brandArrow.setImageResource(R.drawable.item_info_body_up_arrow);
                    brandLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as the brand title, applied to the price panel and its arrow.
        price_title_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceLayout.getVisibility() == View.VISIBLE) {
                    priceArrow.setImageResource(R.drawable.item_info_body_down_arrow);
                    priceLayout.setVisibility(View.GONE);
                } else {
                    priceArrow.setImageResource(R.drawable.item_info_body_up_arrow);
                    priceLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        shopping_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing uid sends the user to LoginActivity with a slide-in
                // animation and a centered notice; otherwise the cart screen opens.
                if (shared.getString("uid", "").equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    String nol = getActivity().getBaseContext().getResources().getString(
                            R.string.no_login);
                    ToastView toast = new ToastView(getActivity(), nol);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Intent it = new Intent(getActivity(), ShoppingCartActivity.class);
                    startActivity(it);
                }
            }
        });

        // The first tab sorts by popularity; selectedTab marks it and sends a new search.
        tabOneCellHolder.tabRelative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab(IS_HOT);
            }
        });


        tabTwoCellHolder.tabRelative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is set before selectedTab, which reads only its argument.
                flag = PRICE_DESC_INT;
                selectedTab(PRICE_DESC_INT);
            }
        });
        tabThreeCellHolder.tabRelative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = PRICE_ASC_INT;
                selectedTab(PRICE_ASC_INT);
            }
        });

        // Selecting the first tab from code colors the tabs and sends the first search; its reply
        // reaches setContent through OnMessageResponse.
        selectedTab(IS_HOT);
        flag = IS_HOT;
    }// end of setListener


    /**
     * Holders for the popularity, price-descending and price-ascending tabs, in that order;
     * findViewById fills them.
     */
    TitleCellHolder tabOneCellHolder;
    TitleCellHolder tabTwoCellHolder;
    TitleCellHolder tabThreeCellHolder;
    private RelativeLayout brand_title_layout;
    private RelativeLayout price_title_layout;
    /**
     * Outer containers of the brand and price panels: shown on refresh and on each brand or price
     * relayout, hidden on load-more.
     */
    private LinearLayout pole_brand;
    private LinearLayout categoryLayout; // 分类
    private LinearLayout brandLayout; // 品牌
    private LinearLayout priceLayout; // 价格
    private LinearLayout shopping_cart;
    private LinearLayout pole_price;
    private TextView good_list_shopping_cart_num;
    private LinearLayout good_list_shopping_cart_num_bg;
    /**
     * Background image that setContent hides once the first search reply arrives.
     */
    private ImageView bg;
    private LinearLayout goodslist_toolbar;

    private ImageView brandArrow;
    private ImageView priceArrow;

    //===================品牌 ===========================
    private void RelayoutBrandView() {
        pole_brand.setVisibility(View.VISIBLE);
        Resources resource = getActivity().getBaseContext().getResources();
        ColorStateList normalTextColor = resource.getColorStateList(R.color.spec_text_color);
        ColorStateList selectedTextColor = resource.getColorStateList(R.color.tabs_red);

        // Clearing the views and the holders together keeps each holder's position equal to its
        // brand's index, which selectedBrandCell depends on.
        brandLayout.removeAllViewsInLayout();
        brandHolderList.clear();
        // Each pass fills one four-slot cell with brands i to i+3; slots past the list's end stay
        // hidden.
        for (int i = 0; i < searchModel.brandList.size(); i += 4) {
            AdvanceSearchValuebrandCell itemCell = (AdvanceSearchValuebrandCell) LayoutInflater.from(getActivity())
                    .inflate(R.layout.advance_search_cell_value_brand, null);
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
            // The filter keeps brand_id as a String, so the brand's id is turned into text first;
            // an id of 12 matches "12".
            if (filter.brand_id != null && filter.brand_id.equals(String.valueOf(brand.brand_id))) {
                searchHolder.searchName.setTextColor(selectedTextColor);
                searchHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                searchHolder.searchImage.setVisibility(View.VISIBLE);
            }

            brandHolderList.add(searchHolder);
            itemCell.specOne.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedBrandCell(v);
                }
            });


            // With 6 brands the second pass (i = 4) fills specOne and specTwo with brands 4 and 5,
            // and the checks for i+2 and i+3 hide specThree and specFour.
            if (i + 1 < searchModel.brandList.size()) {
                BRAND brand2 = searchModel.brandList.get(i + 1);
                itemCell.specTwo.setText(brand2.brand_name);
                itemCell.specTwo.setTextColor(normalTextColor);
                itemCell.specTwo.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
                itemCell.image2.setVisibility(View.GONE);
                itemCell.specTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedBrandCell(v);
                    }
                });
                SearchHolder searchHolder2 = new SearchHolder();
                searchHolder2.searchName = itemCell.specTwo;
                searchHolder2.searchImage = itemCell.image2;
                searchHolder2.index = i + 1;
                if (filter.brand_id != null && filter.brand_id.equals(String.valueOf(brand2.brand_id))) {
                    searchHolder2.searchName.setTextColor(selectedTextColor);
                    searchHolder2.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                    searchHolder2.searchImage.setVisibility(View.VISIBLE);
                }
                brandHolderList.add(searchHolder2);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the row.
                itemCell.specTwo.setVisibility(View.INVISIBLE);
            }


            if (i + 2 < searchModel.brandList.size()) {
                BRAND brand3 = searchModel.brandList.get(i + 2);
                itemCell.specThree.setText(brand3.brand_name);
                itemCell.specThree.setTextColor(normalTextColor);
                itemCell.specThree.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
                itemCell.image3.setVisibility(View.GONE);
                SearchHolder searchHolder3 = new SearchHolder();
                searchHolder3.searchName = itemCell.specThree;
                searchHolder3.searchImage = itemCell.image3;
                searchHolder3.index = i + 2;
                if (filter.brand_id != null && filter.brand_id.equals(String.valueOf(brand3.brand_id))) {
                    searchHolder3.searchName.setTextColor(selectedTextColor);
                    searchHolder3.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                    searchHolder3.searchImage.setVisibility(View.VISIBLE);
                }
                brandHolderList.add(searchHolder3);
                itemCell.specThree.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedBrandCell(v);
                    }
                });
            } else {
                itemCell.specThree.setVisibility(View.INVISIBLE);
            }


            if (i + 3 < searchModel.brandList.size()) {
                BRAND brand4 = searchModel.brandList.get(i + 3);
                itemCell.specFour.setText(brand4.brand_name);
                itemCell.specFour.setTextColor(normalTextColor);
                itemCell.specFour.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
                itemCell.image4.setVisibility(View.GONE);
                itemCell.specFour.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedBrandCell(v);
                    }
                });
                SearchHolder searchHolder4 = new SearchHolder();
                searchHolder4.searchName = itemCell.specFour;
                searchHolder4.searchImage = itemCell.image4;
                searchHolder4.index = i + 3;
                if (filter.brand_id != null && filter.brand_id.equals(String.valueOf(brand4.brand_id))) {
                    searchHolder4.searchName.setTextColor(selectedTextColor);
                    searchHolder4.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                    searchHolder4.searchImage.setVisibility(View.VISIBLE);
                }
                brandHolderList.add(searchHolder4);
            } else {
                itemCell.specFour.setVisibility(View.INVISIBLE);
            }
            brandLayout.addView(itemCell); // 将临时的组件 添加至基础列表
            // Collapsing inside the loop leaves the panel closed after any rebuild with at least
            // one brand; with an empty list its visibility is left as it was.
            brandLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Walks every brand holder: the tapped one toggles, and every other one is unmarked, so at
     * most one brand stays marked.
     */
    public void selectedBrandCell(View v) {
        Resources resource = getActivity().getBaseContext().getResources();
        ColorStateList normalTextColor = resource.getColorStateList(R.color.spec_text_color);
        ColorStateList selectedTextColor = resource.getColorStateList(R.color.tabs_red);

        for (int i = 0; i < brandHolderList.size(); i++) {
            SearchHolder itemHolder = brandHolderList.get(i);
            // Only an unmarked cell is selected; tapping a cell that is already marked falls to
            // the else branch, which unmarks it and searches without the brand.
            if (itemHolder.searchName == v && itemHolder.searchImage.getVisibility() == View.GONE) {
                itemHolder.searchName.setTextColor(selectedTextColor);
                itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                itemHolder.searchImage.setVisibility(View.VISIBLE);

                // Both panels collapse after a pick so the refreshed list is in view.
                brandLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                // brandList.get(i) uses the holder position, which equals itemHolder.index because
                // holders were added in order 0, 1, 2 and onward.
                if (itemHolder.index < searchModel.brandList.size()) {
                    BRAND brand = searchModel.brandList.get(i);
                    filter.brand_id = String.valueOf(brand.brand_id);
                    dataModel.fetchPreSearch(filter);
                }
            } else {
                if (itemHolder.searchName == v) {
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

    //================= 分类 =============================
    private void RelayoutCategoryView() {
        Resources resource = getActivity().getBaseContext().getResources();
        ColorStateList normalTextColor = resource.getColorStateList(R.color.spec_text_color);
        ColorStateList selectedTextColor = resource.getColorStateList(R.color.tabs_red);

        categoryLayout.removeAllViewsInLayout();
        categoryHolderList.clear();
        // Categories go two per cell, reading i and i+1; a last odd one leaves the second slot
        // hidden.
        for (int i = 0; i < searchModel.categoryArrayList.size(); i += 2) {
            AdvanceSearchValueCell itemCell = (AdvanceSearchValueCell) LayoutInflater.from(getActivity())
                    .inflate(R.layout.advance_search_cell_value, null);
            itemCell.init();

            CATEGORY category = searchModel.categoryArrayList.get(i);
            itemCell.specOne.setText(category.name);
            itemCell.specOne.setTextColor(normalTextColor);
            itemCell.specOne.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
            itemCell.image1.setVisibility(View.GONE);
            itemCell.specOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategoryView(v);
                }
            });
            SearchHolder searchHolder = new SearchHolder();
            searchHolder.searchName = itemCell.specOne;
            searchHolder.searchImage = itemCell.image1;
            searchHolder.index = i;
            if (filter.category_id != null && filter.category_id.equals(String.valueOf(category.id))) {
                searchHolder.searchName.setTextColor(selectedTextColor);
                searchHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                searchHolder.searchImage.setVisibility(View.VISIBLE);
                // get priceRange
                searchModel.getPriceRange(category.id);
            }
            categoryHolderList.add(searchHolder);

            if (i + 1 < searchModel.categoryArrayList.size()) {
                CATEGORY category2 = searchModel.categoryArrayList.get(i + 1);
                itemCell.specTwo.setText(category2.name);
                itemCell.specTwo.setTextColor(normalTextColor);
                itemCell.specTwo.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
                itemCell.image2.setVisibility(View.GONE);
                itemCell.specTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCategoryView(v);
                    }
                });
                SearchHolder searchHolder2 = new SearchHolder();
                searchHolder2.searchName = itemCell.specTwo;
                searchHolder2.searchImage = itemCell.image2;
                searchHolder2.index = i + 1;
                if (filter.category_id != null && filter.category_id.equals(String.valueOf(category2.id))) {
                    searchHolder2.searchName.setTextColor(selectedTextColor);
                    searchHolder2.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                    searchHolder2.searchImage.setVisibility(View.VISIBLE);
                    // get priceRange
                    searchModel.getPriceRange(category2.id);

                }
                categoryHolderList.add(searchHolder2);
            } else {
                itemCell.specTwo.setVisibility(View.INVISIBLE);
            }
            categoryLayout.addView(itemCell); // 将临时的组件 添加至基础列表
        }
    }

    /**
     * Last category picked in the panel; selectCategoryView reads its id into the filter.
     */
    CATEGORY selectCategory = null;

    /**
     * Unlike the brand and price handlers, a tap always marks the tapped category, even one
     * already marked, and sends no search; it only resets the price data and requests the new
     * category's ranges.
     */
    public void selectCategoryView(View v) {
        Resources resource = getActivity().getBaseContext().getResources();
        ColorStateList normalTextColor = resource.getColorStateList(R.color.spec_text_color);
        ColorStateList selectedTextColor = resource.getColorStateList(R.color.tabs_red);
        for (int i = 0; i < categoryHolderList.size(); i++) {
            SearchHolder itemHolder = categoryHolderList.get(i);
            if (itemHolder.searchName == v) {
                itemHolder.searchName.setTextColor(selectedTextColor);
                itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                itemHolder.searchImage.setVisibility(View.VISIBLE);
                selectCategory = searchModel.categoryArrayList.get(i);
                filter.category_id = String.valueOf(selectCategory.id);
                // The old range is dropped because ranges are fetched per category, and the panel
                // and holders are cleared until the new ranges arrive.
                filter.price_range = null;
                priceLayout.removeAllViews();
                priceHolderList.clear();

                searchModel.getPriceRange(selectCategory.id);

            } else {
                itemHolder.searchName.setTextColor(normalTextColor);
                itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
                itemHolder.searchImage.setVisibility(View.GONE);
            }
        }

    }

    //================= 价格区间 =============================
    private void RelayoutPriceRangeView() {
        pole_price.setVisibility(View.VISIBLE);
        Resources resource = getActivity().getBaseContext().getResources();
        ColorStateList selectedTextColor = resource.getColorStateList(R.color.tabs_red);
        priceLayout.removeAllViews();
        priceHolderList.clear();

        // With predefine_category_id "3" and no ranges the panel is hidden; with no predefined
        // category and no ranges it stays visible and empty; with any ranges the loop below leaves
        // it collapsed.
        if (predefine_category_id != null && predefine_category_id.length() > 0 && searchModel.priceRangeArrayList.size() == 0) { // price_range
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
        }

        // Ranges are laid out two per cell, reading indexes i and i+1; a last odd one leaves the
        // second slot hidden.
        for (int i = 0; i < searchModel.priceRangeArrayList.size(); i += 2) {
            AdvanceSearchValueCell itemCell = (AdvanceSearchValueCell) LayoutInflater.from(getActivity())
                    .inflate(R.layout.advance_search_cell_value, null);
            itemCell.init();

            final PRICE_RANGE price_range = searchModel.priceRangeArrayList.get(i);
            // Each label is min and max joined by a dash, so a range from 100 to 500 reads
            // "100-500".
            itemCell.specOne.setText(price_range.price_min + "-" + price_range.price_max);
            itemCell.specOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPriceView(v);
                }
            });
            SearchHolder searchHolder = new SearchHolder();
            searchHolder.searchName = itemCell.specOne;
            searchHolder.searchImage = itemCell.image1;
            searchHolder.index = i;
            if (filter.price_range != null && price_range.price_min == filter.price_range.price_min && price_range.price_max == filter.price_range.price_max) {
                searchHolder.searchName.setTextColor(selectedTextColor);
                searchHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                searchHolder.searchImage.setVisibility(View.VISIBLE);
            }
            priceHolderList.add(searchHolder);

            if (i + 1 < searchModel.priceRangeArrayList.size()) {
                final PRICE_RANGE price_range2 = searchModel.priceRangeArrayList.get(i + 1);
                itemCell.specTwo.setText(price_range2.price_min + "-" + price_range2.price_max);
                itemCell.specTwo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPriceView(v);
                    }
                });
                SearchHolder searchHolder2 = new SearchHolder();
                searchHolder2.searchName = itemCell.specTwo;
                searchHolder2.searchImage = itemCell.image2;
                searchHolder2.index = i + 1;
                if (filter.price_range != null && price_range2.price_min == filter.price_range.price_min && price_range2.price_max == filter.price_range.price_max) {
                    searchHolder2.searchName.setTextColor(selectedTextColor);
                    searchHolder2.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                    searchHolder2.searchImage.setVisibility(View.VISIBLE);
                }
                priceHolderList.add(searchHolder2);
            } else {
                itemCell.specTwo.setVisibility(View.INVISIBLE);
            }
            // As in the brand panel, collapsing on each pass leaves the panel closed whenever at
            // least one range was added.
            priceLayout.addView(itemCell);
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting a range stores it in the filter, collapses both panels and refetches; tapping a
     * marked range unmarks it and refetches without it.
     */
    public void selectPriceView(View v) {
        Resources resource = getActivity().getBaseContext().getResources();
        ColorStateList normalTextColor = resource.getColorStateList(R.color.spec_text_color);
        ColorStateList selectedTextColor = resource.getColorStateList(R.color.tabs_red);
        for (int i = 0; i < priceHolderList.size(); i++) {
            SearchHolder itemHolder = priceHolderList.get(i);
            if (itemHolder.searchName == v && itemHolder.searchImage.getVisibility() == View.GONE) {
                itemHolder.searchName.setTextColor(selectedTextColor);
                itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_active_bg);
                itemHolder.searchImage.setVisibility(View.VISIBLE);
                brandLayout.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
                // The holder position i equals the range's index, since holders were added in list
                // order.
                PRICE_RANGE price_range = searchModel.priceRangeArrayList.get(i);
                filter.price_range = price_range;
                dataModel.fetchPreSearch(filter);
            } else {
                if (itemHolder.searchName == v) {
                    filter.price_range = null;
                    dataModel.fetchPreSearch(filter);
                }
                itemHolder.searchName.setTextColor(normalTextColor);
                itemHolder.searchName.setBackgroundResource(R.drawable.item_info_buy_kinds_btn_bg_grey);
                itemHolder.searchImage.setVisibility(View.GONE);
            }
        }
    }

    // selected filter or order
    void selectedTab(int index) {
        isSetAdapter = true;
        Resources resource = getActivity().getBaseContext().getResources();
        ColorStateList selectedTextColor = resource.getColorStateList(R.color.tabs_red);
        if (index == IS_HOT) {
            tabOneCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_down_arrow);
            tabOneCellHolder.orderIconImageView.setWillNotCacheDrawing(true);
            tabOneCellHolder.titleTextView.setTextColor(selectedTextColor);
            tabTwoCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_top_arrow);
            tabTwoCellHolder.titleTextView.setTextColor(Color.BLACK);
            tabThreeCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_top_arrow);
            tabThreeCellHolder.titleTextView.setTextColor(Color.BLACK);
            filter.sort_by = GoodsErshouListModel.IS_HOT;
            dataModel.fetchPreSearch(filter);
        } else if (index == PRICE_DESC_INT) {
            tabTwoCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_down_arrow);
            tabTwoCellHolder.titleTextView.setTextColor(selectedTextColor);
            tabOneCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_top_arrow);
            tabOneCellHolder.titleTextView.setTextColor(Color.BLACK);
            tabThreeCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_top_arrow);
            tabThreeCellHolder.titleTextView.setTextColor(Color.BLACK);
            filter.sort_by = GoodsErshouListModel.PRICE_DESC;
            dataModel.fetchPreSearch(filter);
        } else {
            tabThreeCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_down_arrow);
            tabThreeCellHolder.titleTextView.setTextColor(selectedTextColor);
            tabOneCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_top_arrow);
            tabOneCellHolder.titleTextView.setTextColor(Color.BLACK);
            tabTwoCellHolder.orderIconImageView.setImageResource(R.drawable.pole_item_top_arrow);
            tabTwoCellHolder.titleTextView.setTextColor(Color.BLACK);
            filter.sort_by = GoodsErshouListModel.PRICE_ASC;
            dataModel.fetchPreSearch(filter);
        }
    }

    /**
     * Called for each search reply; it chooses among the first display, a fresh adapter after a
     * new search, and an in-place update after load-more.
     */
    public void setContent() {
        goodslist_toolbar.setVisibility(View.VISIBLE);
        // While no adapter exists, an empty reply shows null_pager and leaves the adapter null, so
        // the next reply takes this branch again.
        if (activityAdapter == null) {
            if (dataModel.simplegoodsErshouList.size() == 0) {
                bg.setVisibility(View.GONE);
                null_pager.setVisibility(View.VISIBLE);
            } else {
                bg.setVisibility(View.GONE);
                null_pager.setVisibility(View.GONE);
                activityAdapter = new GoodErshouListActivityAdapter(getActivity(), dataModel.simplegoodsErshouList);
                goodlistView.setAdapter(activityAdapter);
            }
        } else {
            // A new search swaps in a fresh adapter over the current list; an empty result hides
            // the list and shows null_listview instead.
            if (isSetAdapter) {
                if (currentAdapter == largeListActivityAdapter) {
                    goodlistView.setAdapter(largeListActivityAdapter);
                } else {
                    if (dataModel.simplegoodsErshouList.size() == 0) {
                        goodlistView.setVisibility(View.GONE);
                        null_listview.setVisibility(View.VISIBLE);
                    } else {
                        goodlistView.setVisibility(View.VISIBLE);
                        null_listview.setVisibility(View.GONE);
                        activityAdapter = new GoodErshouListActivityAdapter(getActivity(), dataModel.simplegoodsErshouList);
                        goodlistView.setAdapter(activityAdapter);
                    }
                }
            } else {
                // On load-more the existing adapter is pointed at the current list and notified,
                // so the list keeps its position instead of being reset.
                activityAdapter.dataList = dataModel.simplegoodsErshouList;
                activityAdapter.notifyDataSetChanged();
            }
        }

        // Refreshes the cart badge on every reply, using the same zero check as afterViews.
        if (ShoppingCartModel.getInstance().goods_num == 0) {
            good_list_shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
            good_list_shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num + "");
        }
    }

    /**
     * For request code PRICE_DESC_INT (1), copies only category, price range and brand from the
     * returned filter, so keywords and sort order are kept; missing data or a missing extra
     * changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        switch (requestCode) {
            case PRICE_DESC_INT:
                if (data != null) {
                    String filter_string = data.getStringExtra(FILTER_EXTRA);
                    if (filter_string != null) {
                        try {
                            JSONObject filterJSONObject = new JSONObject(filter_string);
                            // This local name hides the field, so the field is reached through
                            // this.filter below.
                            FILTER filter = FILTER.fromJson(filterJSONObject);
                            this.filter.category_id = filter.category_id;
                            this.filter.price_range = filter.price_range;
                            this.filter.brand_id = filter.brand_id;
                            dataModel.fetchPreSearch(this.filter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(ProtocolConst.SEARCH)) {
            goodlistView.stopRefresh();
            goodlistView.stopLoadMore();
            goodlistView.setRefreshTime();
            setContent();
            PAGINATED paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
            // more == 0 means no further page, so pull-up loading is turned off until a reply
            // reports more again.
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

    // 下拉刷新
    @Override
    public void onRefresh(int id) {
        isSetAdapter = true;
        dataModel.fetchPreSearch(filter);
        pole_brand.setVisibility(View.VISIBLE);
        pole_price.setVisibility(View.VISIBLE);
    }

    // 上拉加载更多时
    @Override
    public void onLoadMore(int id) {
        isSetAdapter = false;
        dataModel.fetchPreSearchMore(filter);
        pole_brand.setVisibility(View.GONE);
        pole_price.setVisibility(View.GONE);
    }

    /**
     * The badge is refreshed on resume because the cart count can change while another screen is
     * on top; the page start here is paired with the page end in onPause under the same name.
     */
    public void onResume() {
        super.onResume();
        setShoppingcartNum();
        MobclickAgent.onPageStart("MainScreen"); // 统计页面
    }

    void setShoppingcartNum() {
        if (ShoppingCartModel.getInstance().goods_num == 0) {
            good_list_shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
            good_list_shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num + "");
        }
    }

    // 键盘隐藏
    public void CloseKeyBoard() {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0); // 强制隐藏键盘
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * Views of one sort tab, grouped so selectedTab can recolor all three tabs in one place.
     */
    protected class TitleCellHolder {
        public RelativeLayout tabRelative;
        public ImageView orderIconImageView;
        public TextView titleTextView;
    }

    /**
     * Each list holds one entry per shown value, in the same order as the model list it was built
     * from; the Relayout methods clear and refill them.
     */
    ArrayList<SearchHolder> brandHolderList = new ArrayList<SearchHolder>();
    ArrayList<SearchHolder> categoryHolderList = new ArrayList<SearchHolder>();
    ArrayList<SearchHolder> priceHolderList = new ArrayList<SearchHolder>();


    /**
     * index is the value's position in its model list, searchName is the tappable label, and
     * searchImage's visibility marks the selected state (VISIBLE means selected).
     */
    public class SearchHolder {
        int index;
        TextView searchName;
        ImageView searchImage;
    }
}
