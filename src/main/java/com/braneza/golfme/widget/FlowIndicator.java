/*
 * Draws one dot per page in a row, each sized from the screen density. setCount fixes the row's
 * width, and setSeletion picks the dot that gets the selected colour.
 */
package com.braneza.golfme.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's dots: one per page, the selected page's dot in red, the others in white.
 */
public class FlowIndicator extends View
{
	private int count;
	private int seletion;
	/**
	 * The radius is four dp in pixels: at density 2 it is 8, so each dot takes 32 pixels of width
	 * and the row is 32 high.
	 */
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Selection goes back to the first dot, and a new layout is requested because the measured
	 * width depends on the count.
	 */
	public void setCount(int count)
	{
		this.count = count;
		seletion = 0;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index)
	{
		seletion = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Each dot gets a 4-radius-wide cell, so the width is always count times the height: three
		// dots at radius 8 give 96 by 32.
		setMeasuredDimension((int) (count * radius * 4), (int) (radius * 4));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (int i = 0; i < count; i++)
		{
			paint.setColor(i == seletion ? 0xffd0021b : 0xffffffff);
			// Centres sit in the middle of each cell: at radius 8, dots 0, 1 and 2 land at x 16,
			// 48 and 80, all at y 16. An index outside 0 to count-1 colours no dot.
			canvas.drawCircle(radius * (4 * i + 2), radius * 2, radius, paint);
		}
	}
}
