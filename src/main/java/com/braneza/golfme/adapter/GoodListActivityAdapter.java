/*
 * getView fills the list_item layout, the same one the article rows use, from the SIMPLEGOODS at
 * the position. The used-clubs adapter inherits it unchanged.
 */
package com.braneza.golfme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.golfme.R;
import com.braneza.golfme.protocol.SIMPLEGOODS;

import java.util.ArrayList;

/**
 * Goods rows: picture, name and price.
 */
public class GoodListActivityAdapter extends BeeBaseAdapter<SIMPLEGOODS>
{
	public GoodListActivityAdapter(Context context, ArrayList<SIMPLEGOODS> dataList)
	{
		super(context, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
		}
		SIMPLEGOODS goods = getItem(position);
		AQuery aq = new AQuery(convertView);
		aq.id(R.id.item_image).image(goods.img);
		aq.id(R.id.item_title).text(goods.name);
		// The price text is shown as sent, after a yuan sign: shop_price 399 gives "￥399".
		aq.id(R.id.item_info).text("￥" + goods.shop_price);
		return convertView;
	}
}
