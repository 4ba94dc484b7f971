/*
 * Drives the dynamic tab of MainActivity against StubServer and compares each list with what the
 * server's state implies. On the subscribed tab it checks category membership, row text, and a
 * refresh made with no subscriptions. On the newest tab it checks page one, the appended page two,
 * a pull during a page load and a refresh. It also checks the activity that opens on a category
 * tap and the hot tab's docs from this week ranked by likes. Lists are found through child
 * fragment tags, and Host.pass and Host.waitFor run the looper between steps.
 */
package com.torrelix.xhsjphone;

import static com.torrelix.xhsjphone.CategoryListTest.IMEI;
import static com.torrelix.xhsjphone.CategoryListTest.pull;
import static com.torrelix.xhsjphone.CategoryListTest.row;
import static com.torrelix.xhsjphone.CategoryListTest.topics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.fragment.DocDynamicListFragment;
import com.torrelix.xhsjphone.fragment.DocListFragment;
import com.torrelix.xhsjphone.fragment.main.DynamicFragment;
import com.torrelix.xhsjphone.manager.SubscibeManager;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.State;
import stubserver.StubServer;

/** The dynamic tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTabTest {
	StubServer server;
	DynamicFragment dynamic;

	/**
	 * Finds a tab's list fragment by its tag: the catalog, then DocDynamicListFragment, then the
	 * number passed, which is the tab's position here (0 subscribed, 1 newest, 2 hot).
	 */
	PullToRefreshListView list(String catalog, int page) {
		Fragment f = dynamic.getChildFragmentManager().findFragmentByTag(catalog + "DocDynamicListFragment" + page);
		return f.getView().findViewById(R.id.list);
	}

	/** topics of the server's docs, newest first, then stably by the given order */
	List<String> expected(java.util.function.Predicate<State.Doc> filter, Comparator<State.Doc> then) {
		// Stream.sorted is stable, so the second sort only reorders docs where `then` differs.
		// Ties keep the newest-first order, and so does every doc when `then` returns 0.
		return server.state.docs.stream().filter(filter).sorted(Comparator.comparing((State.Doc d) -> d.createDate).reversed())
				.sorted(then).map(d -> d.topic).collect(Collectors.toList());
	}

	@Test
	public void dynamicTabsListTheirEndpoints() throws Exception {
		server = Host.start();
		// Subscribes category 1003 for the run, and in the finally unsubscribes only if it was not
		// subscribed before, so an existing subscription survives the test.
		boolean was = SubscibeManager.isSubscibed(1003L);
		SubscibeManager.requestSubscibe(1003L, true);
		try {
			run();
		} finally {
			if (!was)
				SubscibeManager.requestSubscibe(1003L, false);
		}
	}

	private void run() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		main.findViewById(R.id.layout_dynamic).performClick();
		// Lets half a second of looper time pass so the tab switch and the work it posts can run.
		Host.pass(500);
		dynamic = (DynamicFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof DynamicFragment).findFirst().get();
		RadioGroup tabs = dynamic.getView().findViewById(R.id.rg_container);

		// subscribed: docs of the subscribed categories, with category name and time
		ListView sub = list("dynamic.subcribe", 0).getRefreshableView();
		Host.waitFor(() -> topics(sub).containsAll(List.of("专题：非遗保护成果展", "博物馆夜场开放受欢迎")));
		// This set is the server's live state, and every Doc row's category must be in it; rows of
		// other kinds are skipped.
		Set<Long> subs = server.state.subscriptions.get(IMEI);
		for (int i = 0; i < sub.getAdapter().getCount(); i++)
			if (sub.getAdapter().getItem(i) instanceof com.torrelix.xhsjphone.model.Doc)
				assertTrue(subs.contains(((com.torrelix.xhsjphone.model.Doc) sub.getAdapter().getItem(i)).getGroupedCategoryId()));
		Host.pass(100);
		View r = row(sub, "专题：非遗保护成果展");
		assertEquals("文化", ((TextView) r.findViewById(R.id.tv_name)).getText().toString());
		// The time cell must show prettyTime of doc 1301's create date as the server holds it.
		assertEquals(DateTimeUtil.prettyTime(server.state.doc(1301L).createDate),
				((TextView) r.findViewById(R.id.tv_time)).getText().toString());

		// with no subscriptions left, a refresh ends and the list stays
		Set<Long> kept = Set.copyOf(subs);
		// Clearing the server's set leaves the device with no subscriptions. The pull must start a
		// refresh that then ends, and once the set is restored the earlier rows must still be
		// listed.
		subs.clear();
		PullToRefreshListView subRefresh = list("dynamic.subcribe", 0);
		pull(subRefresh);
		assertTrue(subRefresh.isRefreshing());
		Host.waitFor(() -> !subRefresh.isRefreshing());
		subs.addAll(kept);
		assertTrue(topics(sub).contains("专题：非遗保护成果展"));

		// newest: page 1, paging, refresh
		tabs.getChildAt(1).performClick();
		// Selecting the second tab shows the newest list. The waits below then expect page one's
		// 20 rows, in the same order as the first 20 of all docs newest first.
		Host.pass(500);
		PullToRefreshListView ptr = list("dynamic.newest", 1);
		ListView newest = ptr.getRefreshableView();
		Host.waitFor(() -> topics(newest).size() == 20);
		List<String> all = expected(d -> true, (a, b) -> 0);
		assertEquals(all.subList(0, 20), topics(newest));
		// Selecting the last item before the footer reaches the end of the list, which loads page
		// two: 40 rows, matching the first 40 docs newest first.
		newest.setSelection(newest.getAdapter().getCount() - 1 - newest.getFooterViewsCount());
		Host.pass(100);
		Host.waitFor(() -> topics(newest).size() == 40);
		assertEquals(all.subList(0, 40), topics(newest));
		newest.setSelection(0);
		Host.pass(500);
		// a pull while the next page loads ends at once
		((DocDynamicListFragment) dynamic.getChildFragmentManager().findFragmentByTag("dynamic.newestDocDynamicListFragment1"))
				.onScroll(newest, 0, 1, 1);
		// The onScroll call above, with one visible item out of one, reports the end as reached
		// and starts the next page load. This pull made during that load must not stay refreshing,
		// and the wait for more than 40 rows sees the load arrive.
		pull(ptr);
		assertFalse(ptr.isRefreshing());
		Host.waitFor(() -> topics(newest).size() > 40);
		// A pull after the load is over refreshes the list, bringing it back to the first 20 rows.
		pull(ptr);
		Host.waitFor(() -> topics(newest).size() == 20);
		Host.pass(500);
		View top = row(newest, topics(newest).get(0));
		assertEquals("头条", ((TextView) top.findViewById(R.id.tv_name)).getText().toString());
		ImageView icon = top.findViewById(R.id.iv_head_portrait);
		// The category icon is set later, so the test waits until its bitmap is 80 pixels wide.
		Host.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 80);

		// tapping the category name opens that category, titled with its name
		top.findViewById(R.id.tv_name).performClick();
		// The tap starts an activity whose intent names DocListFragment and carries category 6001.
		// That intent then builds an ActionbarActivity, whose title must be the category's name.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DocListFragment.class.getSimpleName(), next.getStringExtra("class"));
		assertEquals(6001L, (long) ((GroupedCategory) next.getSerializableExtra("groupedCategory")).getId());
		ActionbarActivity category = Robolectric.buildActivity(ActionbarActivity.class, next).setup().get();
		assertEquals("头条", ((TextView) category.getActionBar().getCustomView().findViewById(R.id.tv_title)).getText().toString());

		// hot: this week's docs, most liked first
		tabs.getChildAt(2).performClick();
		Host.pass(500);
		ListView hot = list("dynamic.hot", 2).getRefreshableView();
		// The hot tab must list docs at most seven days old, in milliseconds, ranked by goodNum
		// from most to least with ties newest first; only the first 20 are compared.
		long weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
		Host.waitFor(() -> topics(hot).size() == 20);
		assertEquals(expected(d -> d.createDate.getTime() >= weekAgo, Comparator.comparing((State.Doc d) -> d.goodNum).reversed())
				.subList(0, 20), topics(hot));
		c.destroy();
	}
}
