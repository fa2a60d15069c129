/*
 * Signs in through the login screen and opens the cart against served data. Checks what is stored
 * under "userInfo" and the toasts shown in each case.
 */
package com.braneza.golfme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.golfme.activity.LoginActivity;
import com.braneza.golfme.activity.ShoppingCartActivity;
import com.braneza.golfme.model.ShoppingCartModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginAndCartTest extends ShopTestCase
{
	private static SharedPreferences userInfo()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
	}

	/**
	 * Fills both fields and clicks the button; the reply may arrive later, so callers wait on its
	 * effects.
	 */
	private static LoginActivity signIn(String name, String password)
	{
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_name)).setText(name);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_button).performClick();
		return activity;
	}

	@Test
	public void signInKeepsTheUidAndCloses() throws Exception
	{
		final LoginActivity activity = signIn("golfer", "123456");
		waitFor(() -> activity.isFinishing());
		// A good sign-in stores uid "1" and closes the screen.
		assertEquals("1", userInfo().getString("uid", ""));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndKeepsNoUid() throws Exception
	{
		LoginActivity activity = signIn("golfer", "wrong");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A rejected sign-in shows the server's text, stores no uid and leaves the screen open.
		assertEquals("", userInfo().getString("uid", ""));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void anEmptyFieldAsksForBoth()
	{
		signIn("golfer", "");
		// An empty password is refused before any request, so the toast is checked at once.
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCartListsTheUsersItemsAndTheBadgeAgrees() throws Exception
	{
		userInfo().edit().putString("uid", "1").commit();
		ShoppingCartActivity activity = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.cart_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Each row reads name, price and quantity; 4680×1 + 3200×2 = 11080, and the quantities 1 +
		// 2 give the badge count of 3.
		assertEquals("Titleist TSR2 一号木  ￥4680 × 1", list.getAdapter().getItem(0));
		assertEquals("Scotty Cameron 推杆  ￥3200 × 2", list.getAdapter().getItem(1));
		assertEquals("合计: ￥11080", ((TextView) activity.findViewById(R.id.cart_total)).getText().toString());
		assertEquals(3, ShoppingCartModel.getInstance().goods_num);
	}
}
