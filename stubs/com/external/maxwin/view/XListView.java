/*
 * Imitates maxwin's pull-to-refresh list with two plain text labels for header and footer, where
 * maxwin's XListView builds its header from an arrow image, a progress bar and hint texts.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for maxwin's XListView (not served): a ListView whose header, pulled down at the top of
 * the list past its full height and let go, calls onRefresh(id), and whose footer, shown while
 * pull-load is enabled, calls onLoadMore(id) when tapped or pulled up past it at the bottom.
 */
public class XListView extends ListView
{
	public interface IXListViewListener
	{
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	private final int pullDistance;
	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private int id;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private float lastY = -1;
	private int headerHeight;
	private int footerPull;
	private String time = "";

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = label(context);
		footer = label(context);
		footer.setHeight(pullDistance);
		footer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startLoadMore();
			}
		});
		setHeader(0);
		// The header sits in a box that wraps it, since the list itself measures a zero height as
		// "wrap content".
		LinearLayout box = new LinearLayout(context);
		box.addView(header);
		addHeaderView(box, null, false);
	}

	private static TextView label(Context context)
	{
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	public void setXListViewListener(IXListViewListener listener, int id)
	{
		this.listener = listener;
		this.id = id;
	}

	public void setPullLoadEnable(boolean enable)
	{
		if (enable == pullLoad)
		{
			return;
		}
		pullLoad = enable;
		if (enable)
		{
			footer.setText("查看更多");
			addFooterView(footer);
		}
		else
		{
			removeFooterView(footer);
		}
	}

	public void setRefreshTime()
	{
		time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
		setHeader(headerHeight);
	}

	public void stopRefresh()
	{
		refreshing = false;
		setHeader(0);
	}

	public void stopLoadMore()
	{
		loading = false;
		footerPull = 0;
		footer.setPadding(0, 0, 0, 0);
		footer.setText("查看更多");
	}

	private void setHeader(int height)
	{
		headerHeight = Math.max(0, height);
		header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		String state = refreshing ? "正在刷新..." : headerHeight >= pullDistance ? "松开刷新" : "下拉刷新";
		header.setText(time.length() > 0 ? state + "\n最后更新: " + time : state);
	}

	private void startLoadMore()
	{
		if (pullLoad && !loading && listener != null)
		{
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore(id);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			lastY = ev.getRawY();
		}
		else if (ev.getAction() == MotionEvent.ACTION_MOVE)
		{
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0))
			{
				// The header grows by the full finger distance and, on release, jumps to its new
				// height at once; maxwin's XListView divides each move by 1.8 and eases the header
				// back with a Scroller.
				setHeader(headerHeight + (int) dy);
				return true;
			}
			if (pullLoad && !loading && getLastVisiblePosition() == getCount() - 1 && (footerPull > 0 || dy < 0))
			{
				footerPull = Math.max(0, footerPull - (int) dy);
				footer.setPadding(0, 0, 0, footerPull);
				return true;
			}
		}
		else
		{
			lastY = -1;
			if (!refreshing && headerHeight >= pullDistance && listener != null)
			{
				refreshing = true;
				setHeader(pullDistance);
				listener.onRefresh(id);
			}
			else if (!refreshing)
			{
				setHeader(0);
			}
			if (footerPull >= pullDistance)
			{
				startLoadMore();
			}
			footerPull = 0;
			footer.setPadding(0, 0, 0, 0);
		}
		return super.onTouchEvent(ev);
	}
}
