/*
 * onCreate hooks each tab view to selectTab by its index and opens tab 0. selectTab keeps the
 * fragments array and current in step with what one transaction hides, adds or shows.
 */
package com.braneza.golfme.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.braneza.golfme.R;
import com.braneza.golfme.fragment.ArticleFragment;
import com.braneza.golfme.fragment.NewsPoleFragment;
import com.braneza.golfme.fragment.UsedPoleFragment;

/**
 * The launcher: the articles, new clubs and used clubs screens under a bottom bar of three tabs.
 * Each screen is created on its tab's first tap and kept, hidden, while another tab shows.
 */
public class MainActivity extends FragmentActivity
{
	private static final int[] TAB_IDS = { R.id.tab_article, R.id.tab_new, R.id.tab_used };
	private Fragment[] fragments = new Fragment[TAB_IDS.length];
	/**
	 * It is -1 until the first selectTab, which tells it there is no fragment to hide yet.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		for (int i = 0; i < TAB_IDS.length; i++)
		{
			final int index = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					selectTab(index);
				}
			});
		}
		selectTab(0);
	}

	void selectTab(int index)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0)
		{
			transaction.hide(fragments[current]);
		}
		if (fragments[index] == null)
		{
			// The index picks the screen in TAB_IDS order: 0 articles, 1 new clubs, 2 used clubs.
			// For example, a first tap on tab 2 while tab 0 shows hides fragment 0, adds a new
			// fragment tagged "tab2" to main_content and sets current to 2.
			fragments[index] = index == 0 ? new ArticleFragment() : index == 1 ? new NewsPoleFragment() : new UsedPoleFragment();
			transaction.add(R.id.main_content, fragments[index], "tab" + index);
		}
		else
		{
			transaction.show(fragments[index]);
		}
		transaction.commit();
		current = index;
		for (int i = 0; i < TAB_IDS.length; i++)
		{
			TextView tab = (TextView) findViewById(TAB_IDS[i]);
			tab.setSelected(i == index);
		}
	}
}
