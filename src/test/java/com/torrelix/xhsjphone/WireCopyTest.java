package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.FullScreenActivity;
import com.torrelix.xhsjphone.activity.LoginActivity;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.fragment.main.WireCopyFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.model.Doc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

/** The wire copy tab. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WireCopyTest {

	@Test
	public void wireCopyTab() throws Exception {
		StubServer server = Host.start();
		List<State.Doc> added = new ArrayList<>();
		try {
			// 25 older press releases, so that the category and a search each have two pages
			for (int i = 0; i < 25; i++)
				added.add(doc(9100 + i, "往期通稿第" + i + "号", new Date(1000000000000L - i * 3600000L)));
			server.state.docs.addAll(added);

			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Host.waitFor(() -> DBManager.getInstance().getGroupedCategoryByType("106001").size() > 0);
			main.findViewById(R.id.layout_wirecopy).performClick();
			Fragment f = main.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof WireCopyFragment).findFirst().get();
			PullToRefreshStaggeredGridView refresh = f.getView().findViewById(R.id.grid_view);
			StaggeredGridView grid = refresh.getRefreshableView();
			ListAdapter docs = grid.getAdapter();
			until(() -> docs.getCount() >= 20);
			assertEquals(2101L, id(docs, 0));
			settle(grid);

			// pulling down reloads page 1, with a doc added meanwhile first
			State.Doc fresh = doc(9199, "最新通稿", new Date());
			added.add(fresh);
			server.state.docs.add(fresh);
			drag(refresh, 50, 900);
			until(() -> id(docs, 0) == 9199L);
			assertEquals(2101L, id(docs, 1));
			assertEquals(20, docs.getCount());

			// scrolling to the end appends page 2
			settle(grid);
			drag(refresh, 1000, 100);
			until(() -> docs.getCount() == 31);
			assertEquals(9199L, id(docs, 0));
			assertEquals(9124L, id(docs, 30));

			// search lists matching docs, paging continues the search
			f.getView().findViewById(R.id.iv_search).performClick();
			AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) search.findViewById(R.id.et_key)).setText("往期");
			search.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			until(() -> id(docs, 0) == 9100L);
			settle(grid);
			drag(refresh, 1000, 100);
			until(() -> docs.getCount() == 25);
			for (int i = 0; i < 25; i++)
				assertTrue(((Doc) docs.getItem(i)).getTopic().startsWith("往期通稿"));

			// a tap when not logged in: login first, then the pager at that doc; the user's categories are fetched
			State.User u = AccountTest.newUser(server, "pass1234");
			grid.performItemClick(grid.getChildAt(0), 3, 3);
			Intent toLogin = shadowOf(main).getNextStartedActivity();
			assertEquals("wriecopy", toLogin.getStringExtra("body"));
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
			AccountTest.submitLogin(login, u.loginName, "pass1234");
			Host.waitFor(login::isFinishing);
			assertPager(shadowOf(login).getNextStartedActivity(), 3, docs);
			PersonalCenterTest.assertSubscriptionsListed();

			// logged in, a tap opens the pager directly
			grid.performItemClick(grid.getChildAt(0), 5, 5);
			assertPager(shadowOf(main).getNextStartedActivity(), 5, docs);
		} finally {
			server.state.docs.removeAll(added);
		}
	}

	/** Runs the main looper, letting time pass for layout, flings and images, until the condition holds. */
	private static void until(BooleanSupplier condition) {
		Host.waitFor(() -> {
			Host.pass(50);
			return condition.getAsBoolean();
		});
	}

	/** Waits for the images to make the docs overflow the screen and for the tab's one-second pause between loads. */
	private static void settle(StaggeredGridView grid) throws InterruptedException {
		until(() -> grid.getLastVisiblePosition() < grid.getAdapter().getCount() - 1);
		Thread.sleep(1100);
	}

	/** A finger moves over the view from one height to another in small steps and lets go. */
	private static void drag(View v, int from, int to) {
		int steps = Math.abs(to - from) / 20;
		for (int i = 0; i <= steps + 1; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, 100, from + (to - from) * Math.min(i, steps) / steps, 0));
		}
	}

	private static long id(ListAdapter docs, int i) {
		return ((Doc) docs.getItem(i)).getDocId();
	}

	private static void assertPager(Intent intent, int position, ListAdapter docs) {
		assertEquals(FullScreenActivity.class.getName(), intent.getComponent().getClassName());
		FullScreenActivity pager = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
		ViewPager vp = pager.findViewById(R.id.viewpager);
		assertEquals(docs.getCount(), vp.getAdapter().getCount());
		assertEquals(position, vp.getCurrentItem());
	}

	private static State.Doc doc(long id, String topic, Date date) {
		State.Doc d = new State.Doc();
		d.docId = id;
		d.groupedCategoryId = 2001L;
		d.topic = topic;
		d.summary = topic;
		d.content = "<p>" + topic + "</p>";
		d.type = 2;
		d.createDate = date;
		return d;
	}
}
