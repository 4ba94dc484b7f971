/*
 * Checks the personal center in its logged-out and logged-in forms, and the my-subscriptions list,
 * against the stub server. Screens are opened through AccountTest.openActionbar. Rows are clicked
 * with clickRow, which reads back the intent the click started. The helpers right, label and
 * dialogMessage read the header text, a subscribe button's label and a shown alert's message.
 * assertSubscriptionsListed is static so that another test can check the list after a login or
 * logout.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.LoginActivity;
import com.torrelix.xhsjphone.manager.IndexPageManager;
import com.torrelix.xhsjphone.manager.SubscibeManager;
import com.torrelix.xhsjphone.manager.XSecurityManager;
import com.torrelix.xhsjphone.model.GroupedCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.State;
import stubserver.StubServer;

/** Personal center and my subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	/** Logged out it offers login; logged in it names the user, has the change-password row, and logs out to the default account's data. */
	@Test
	public void personalCenter() throws Exception {
		StubServer server = Host.start();
		// the default account's categories, as the app's start leaves them
		IndexPageManager.requestIndexGroupedCategoryJSON();
		// Opened before any login, so the screen shows its logged-out form.
		Activity pc = AccountTest.openActionbar("PersonalCenterFragment");
		assertFalse(right(pc).contains("已登录"));
		// While logged out the account rows container is empty, so the change-password row is
		// absent.
		assertEquals(0, ((ViewGroup) pc.findViewById(R.id.container3)).getChildCount());
		TextView button = pc.findViewById(R.id.btn_logout);
		assertEquals("登录", button.getText().toString());
		button.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(pc).getNextStartedActivity().getComponent().getClassName());
		// The screen finishes itself after handing over to the login screen.
		assertTrue(pc.isFinishing());

		State.User u = AccountTest.newUser(server, "pass1234");
		AccountTest.logIn(u.loginName, "pass1234");
		pc = AccountTest.openActionbar("PersonalCenterFragment");
		assertEquals(u.loginName + "已登录", right(pc));
		assertEquals("ChangePasswordFragment", clickRow(pc, R.id.container3, 0).getStringExtra("class"));
		// Each entry is the class extra and the catalog extra joined by a space. A row with no
		// catalog extra gives "null", because getStringExtra returns null and string concatenation
		// prints it that way.
		String[] rows = { "NewsFragment baoliao", "MyFavoriteFragment null", "NewsFragment invite", "MySubcribeFragment null" };
		for (int i = 0; i < rows.length; i++) {
			Intent it = clickRow(pc, R.id.container4, i);
			assertEquals(rows[i], it.getStringExtra("class") + " " + it.getStringExtra("catalog"));
		}

		ViewGroup versionRow = (ViewGroup) ((ViewGroup) pc.findViewById(R.id.container5)).getChildAt(0);
		assertEquals("当前版本:1.0", ((TextView) versionRow.findViewById(R.id.tv_content)).getText().toString());
		versionRow.performClick();
		// The row shows version 1.0, and the test takes any server version above 1 as newer, so
		// the expected answer follows the stub server's state.
		String expected = server.state.version > 1 ? "发现新版本，点击确定下载更新" : "当前已是最新版本";
		// The answer may come as a toast or as an alert, so either one satisfies the wait.
		Host.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()) || expected.equals(dialogMessage()));

		Intent market = clickRow(pc, R.id.container5, 1);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The rating row opens the store page for this app's own package.
		assertEquals("market://details?id=" + pc.getPackageName(), market.getDataString());

		pc.findViewById(R.id.btn_logout).performClick();
		// Logging out switches back to the default account rather than leaving no account at all.
		assertTrue(XSecurityManager.isDefaultAccount());
		assertEquals(LoginActivity.class.getName(), shadowOf(pc).getNextStartedActivity().getComponent().getClassName());
		assertTrue(pc.isFinishing());
		// The list must still show the default account's categories, which were requested at the
		// start of the test.
		assertSubscriptionsListed();
	}

	/** My subscriptions lists the categories of the database in use. */
	static void assertSubscriptionsListed() {
		ListView list = AccountTest.openActionbar("MySubcribeFragment").findViewById(R.id.lv_subcribelist);
		assertTrue(list.getAdapter().getCount() > 0);
	}

	/** The visible categories with 订阅/退订 by state; the button toggles on the server; a row opens the category. */
	@Test
	public void mySubscriptions() throws Exception {
		StubServer server = Host.start();
		IndexPageManager.requestIndexGroupedCategoryJSON();
		Activity a = AccountTest.openActionbar("MySubcribeFragment");
		ListView list = a.findViewById(R.id.lv_subcribelist);
		// Expected rows are the server's categories without types 6, 9 and 106001, in ascending
		// sortFlag order.
		List<State.Category> visible = server.state.categories.stream().filter(c -> !Set.of("6", "9", "106001").contains(c.type))
				.sorted((x, y) -> x.sortFlag - y.sortFlag).collect(Collectors.toList());
		// Rows are drawn after the list loads, so the test waits until the child count matches.
		Host.waitFor(() -> list.getChildCount() == visible.size());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < visible.size(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
			assertEquals(SubscibeManager.isSubscibed(visible.get(i).id) ? "退订" : "订阅", label(list, i));
		}
		assertEquals(visible.stream().map(c -> c.name).collect(Collectors.toList()), names);

		// Row 1 is used for toggling and row 2 for opening, so at least three visible categories
		// are needed.
		Long id = visible.get(1).id;
		String imei = Application.getInstance().getIMEI();
		// Two rounds flip the subscription both ways and leave it as it was found: subscribed,
		// then unsubscribed, then subscribed again.
		for (int round = 0; round < 2; round++) {
			boolean was = SubscibeManager.isSubscibed(id);
			list.getChildAt(1).findViewById(R.id.btn_subcribe).performClick();
			Host.waitFor(() -> label(list, 1).equals(was ? "订阅" : "退订"));
			// Both the server's per-IMEI subscription set and the local state must follow the
			// button.
			assertEquals(!was, server.state.subscriptions.get(imei).contains(id));
			assertEquals(!was, SubscibeManager.isSubscibed(id));
		}

		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals("DocListFragment", it.getStringExtra("class"));
		assertEquals(visible.get(2).id, ((GroupedCategory) it.getSerializableExtra("groupedCategory")).getId());
	}

	/**
	 * Reads the right-hand text of the action bar's custom view, which carries the logged-in
	 * state.
	 */
	private static String right(Activity a) {
		return ((TextView) a.getActionBar().getCustomView().findViewById(R.id.tv_right)).getText().toString();
	}

	/**
	 * Clicks child i of the container and returns the next intent the activity started, or null if
	 * the click started none.
	 */
	private static Intent clickRow(Activity a, int container, int i) {
		((ViewGroup) a.findViewById(container)).getChildAt(i).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static String label(ListView list, int i) {
		return ((Button) list.getChildAt(i).findViewById(R.id.btn_subcribe)).getText().toString();
	}

	/**
	 * Returns the latest alert's message, or null when there is none, it is no longer showing, or
	 * it is a progress dialog. This keeps a spinner shown during the check from being taken for
	 * the answer.
	 */
	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}
}
