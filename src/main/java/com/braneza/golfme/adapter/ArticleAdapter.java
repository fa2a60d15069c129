/*
 * getView fills the shared list_item layout from the ARTICLE_TEST at the given position, reusing a
 * recycled row when one is passed in.
 */
package com.braneza.golfme.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.golfme.R;
import com.braneza.golfme.protocol.ARTICLE_TEST;

import java.util.ArrayList;

/**
 * Article rows: picture, title and date.
 */
public class ArticleAdapter extends BeeBaseAdapter<ARTICLE_TEST>
{
	public ArticleAdapter(Context context, ArrayList<ARTICLE_TEST> dataList)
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
		ARTICLE_TEST article = getItem(position);
		AQuery aq = new AQuery(convertView);
		// AQuery loads the picture from img_url, and post_date is shown as the server sent it.
		// Every field is set again, so a recycled row keeps nothing from an earlier article.
		aq.id(R.id.item_image).image(article.img_url);
		aq.id(R.id.item_title).text(article.post_title);
		aq.id(R.id.item_info).text(article.post_date);
		return convertView;
	}
}
