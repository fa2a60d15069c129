package com.braneza.golfme.model;

import android.content.Context;

import com.braneza.golfme.protocol.SIMPLEGOODS;

import java.util.ArrayList;

/**
 * The used-clubs search: the same search, its list under the name the used-clubs screen reads.
 */
public class GoodsErshouListModel extends GoodsListModel
{
	public ArrayList<SIMPLEGOODS> simplegoodsErshouList = simplegoodsList;

	public GoodsErshouListModel(Context context)
	{
		super(context);
	}
}
