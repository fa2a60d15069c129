/*
 * onCreate makes a ShoppingCartModel, which also becomes the one ShoppingCartModel.getInstance
 * returns, and asks for the cart. Each successful reply rebuilds the list and the total from the
 * model's fields.
 */
package com.braneza.golfme.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.golfme.R;
import com.braneza.golfme.model.ShoppingCartModel;
import com.braneza.golfme.protocol.CART_GOODS;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The signed-in user's cart: each item's name, price and count, and the total.
 */
public class ShoppingCartActivity extends Activity implements BusinessResponse
{
	private ShoppingCartModel cartModel;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart);
		cartModel = new ShoppingCartModel(this);
		cartModel.addResponseListener(this);
		// With no uid in userInfo no request is sent, so OnMessageResponse is never called and the
		// list stays blank.
		cartModel.homeCartList();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
	{
		ArrayList<String> rows = new ArrayList<String>();
		for (CART_GOODS goods : cartModel.goods_list)
		{
			// For example, name Driver, price 1200 and number 2 give "Driver  ￥1200 × 2".
			rows.add(goods.goods_name + "  ￥" + goods.goods_price + " × " + goods.goods_number);
		}
		((ListView) findViewById(R.id.cart_list)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		((TextView) findViewById(R.id.cart_total)).setText(getString(R.string.cart_total, cartModel.total_price));
	}
}
