/*
 * Drives the main screen under Robolectric against the stub server that Host.start returns,
 * building MainActivity after each start. One test taps each bottom tab and checks the pager page
 * and the tab highlight. It then opens the personal center and checks that back must be pressed
 * twice to exit. The other test checks that the push client's token reaches the server and that
 * push is then marked enabled.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.adapter.FragmentViewPagerAdapter;
import com.torrelix.xhsjphone.fragment.PersonalCenterFragment;
import com.torrelix.xhsjphone.fragment.main.CooperationFragment;
import com.torrelix.xhsjphone.fragment.main.DynamicFragment;
import com.torrelix.xhsjphone.fragment.main.HomeFragment;
import com.torrelix.xhsjphone.fragment.main.WireCopyFragment;
import com.torrelix.xhsjphone.util.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** The main screen, and push registration from it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {

	@Test
	public void tabsSwitchPagesPersonalCenterOpensAndBackTwiceExits() throws Exception {
		Host.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.tabpager);
		FragmentViewPagerAdapter adapter = (FragmentViewPagerAdapter) pager.getAdapter();
		// The pager holds one page per bottom-bar tab, and the tabs and pages arrays below are
		// matched by the same index.
		assertEquals(4, adapter.getCount());
		ViewGroup bar = main.findViewById(R.id.bottombar_main);
		int[] tabs = { R.id.layout_home, R.id.layout_dynamic, R.id.layout_wirecopy, R.id.layout_cooperation };
		Class<?>[] pages = { HomeFragment.class, DynamicFragment.class, WireCopyFragment.class, CooperationFragment.class };
		// Taps tab 2 first so every tap moves away from the page already showing, and ends back on
		// tab 0.
		for (int i : new int[] { 2, 1, 3, 0 }) {
			main.findViewById(tabs[i]).performClick();
			Host.pass(100);
			assertEquals(i, pager.getCurrentItem());
			assertEquals(pages[i], adapter.getPrimaryItem().getClass());
			// Exactly one child of the bottom bar is selected, the one at the tapped index; after
			// tapping 3, for example, only child 3 is selected.
			for (int j = 0; j < 4; j++)
				assertEquals("tab " + j + " after tapping " + i, i == j, bar.getChildAt(j).isSelected());
		}

		main.findViewById(R.id.user_self).performClick();
		// Robolectric records the started activity instead of launching it, so the test builds
		// ActionbarActivity from that intent itself.
		Intent center = shadowOf(main).getNextStartedActivity();
		ActionbarActivity activity = Robolectric.buildActivity(ActionbarActivity.class, center).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag("actionbarFragment") instanceof PersonalCenterFragment);

		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Waits past the exit window so the next press counts as a first press again and only
		// shows the toast.
		Thread.sleep(2100);
		// Clears the old toast so the assertion below sees a newly shown one and not the earlier
		// one.
		ShadowToast.reset();
		main.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// A second press inside the window sends the user to the home screen and kills the
		// process.
		main.onBackPressed();
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void pushClientTokenIsRegistered() throws Exception {
		StubServer server = Host.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The push client's token is kept in this preference, and it must exist before it can be
		// registered.
		String token = main.getSharedPreferences("client_preferences", Context.MODE_PRIVATE).getString("XMPP_USERNAME", "");
		assertFalse(token.isEmpty());
		Host.waitFor(() -> server.state.tokens.stream().anyMatch(t -> token.equals(t.get("token"))));
		// Takes the first registration carrying this token, as the server's list may hold others.
		Map<String, String> sent = server.state.tokens.stream().filter(t -> token.equals(t.get("token"))).findFirst().get();
		assertEquals(LoginHelper.getCertificate().getUsername(), sent.get("userName"));
		assertEquals("1", sent.get("status"));
		// The push-enabled flag is set only after registration, so it too is waited for.
		Host.waitFor(() -> LoginHelper.getSharedPreferences().getBoolean("enablePN", false));
	}
}
