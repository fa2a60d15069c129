package com.braneza.golfme.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.golfme.R;

/**
 * A row of two choices of a search panel, each a label with a tick shown when chosen.
 */
public class AdvanceSearchValueCell extends LinearLayout
{
	public TextView specOne;
	public TextView specTwo;
	public ImageView image1;
	public ImageView image2;

	public AdvanceSearchValueCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init()
	{
		specOne = (TextView) findViewById(R.id.spec_one);
		specTwo = (TextView) findViewById(R.id.spec_two);
		image1 = (ImageView) findViewById(R.id.image_one);
		image2 = (ImageView) findViewById(R.id.image_two);
	}
}
