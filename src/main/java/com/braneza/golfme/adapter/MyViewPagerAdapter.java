/*
 * Each page is a new ImageView built in instantiateItem and returned as the page's key.
 * isViewFromObject checks that key by identity, and destroyItem removes it from the container.
 */
package com.braneza.golfme.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.braneza.golfme.protocol.GALLERYIMG;

import java.util.ArrayList;

/**
 * Gallery pages: one picture a page.
 */
public class MyViewPagerAdapter extends PagerAdapter
{
	private Context mContext;
	private ArrayList<GALLERYIMG> list;

	public MyViewPagerAdapter(Context context, ArrayList<GALLERYIMG> list)
	{
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setContentDescription(list.get(position).title);
		// AQuery selects the image view itself and loads img_url into it, and the title serves as
		// its content description.
		new AQuery(image).id(image).image(list.get(position).img_url);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}
}
