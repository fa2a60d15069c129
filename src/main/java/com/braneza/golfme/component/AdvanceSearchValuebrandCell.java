/*
 * init must run after the cell's children exist. It fills the two inherited pairs through
 * super.init and then the third and fourth, which stay null until then.
 */
package com.braneza.golfme.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.golfme.R;

/**
 * A row of four brands of the brand panel.
 */
public class AdvanceSearchValuebrandCell extends AdvanceSearchValueCell
{
	public TextView specThree;
	public TextView specFour;
	public ImageView image3;
	public ImageView image4;

	public AdvanceSearchValuebrandCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void init()
	{
		super.init();
		specThree = (TextView) findViewById(R.id.spec_three);
		specFour = (TextView) findViewById(R.id.spec_four);
		image3 = (ImageView) findViewById(R.id.image_three);
		image4 = (ImageView) findViewById(R.id.image_four);
	}
}
