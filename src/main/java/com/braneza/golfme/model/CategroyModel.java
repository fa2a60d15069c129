package com.braneza.golfme.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

/**
 * The goods of the new-clubs category (2) and of the used-clubs category (3), hot first.
 */
public class CategroyModel extends BaseModel
{
	public CategroyModel(Context context)
	{
		super(context);
	}

	public void fetchCategoryGoods()
	{
		post(ProtocolConst.SERVER_URL + ProtocolConst.CATEGORY_GOODS, AdvanceSearchModel.category("2"), null);
	}

	public void fetchCategoryGoodsErshou()
	{
		post(ProtocolConst.SERVER_URL + ProtocolConst.CATEGORY_GOODS, AdvanceSearchModel.category("3"), null);
	}
}
