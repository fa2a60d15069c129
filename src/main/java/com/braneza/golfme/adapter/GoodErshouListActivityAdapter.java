package com.braneza.golfme.adapter;

import android.content.Context;

import com.braneza.golfme.protocol.SIMPLEGOODS;

import java.util.ArrayList;

/**
 * Rows of the used-clubs list, drawn like the new clubs'.
 */
public class GoodErshouListActivityAdapter extends GoodListActivityAdapter
{
	public GoodErshouListActivityAdapter(Context context, ArrayList<SIMPLEGOODS> dataList)
	{
		super(context, dataList);
	}
}
