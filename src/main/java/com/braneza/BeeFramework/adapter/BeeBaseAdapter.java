package com.braneza.BeeFramework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over a public dataList, which a screen may swap for a newer list and then call
 * notifyDataSetChanged.
 */
public abstract class BeeBaseAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	protected LayoutInflater mInflater;
	public ArrayList<T> dataList;

	public BeeBaseAdapter(Context context, ArrayList<T> dataList)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public T getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
