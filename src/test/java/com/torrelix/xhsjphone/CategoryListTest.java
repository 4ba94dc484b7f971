/*
 * Runs the category list screen end to end against the stub server: ActionbarActivity hosting
 * DocListFragment for one GroupedCategory. One test covers paging, pull to refresh, subscribing
 * from the action bar, liking a row and opening the detail pager. The other covers the not-found
 * and server-error paths. Package-visible static helpers open the screen and read the adapter and
 * visible rows. Server state changed for a test is set back in finally blocks so later tests see
 * the same data.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.fragment.DocListFragment;
import com.torrelix.xhsjphone.fragment.DocViewPagerFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.SubscibeManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/** The list of one category, opened as a home grid tile opens it; and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	/**
	 * This is the key under which the server's subscription map is read in the assertions. It must
	 * match what the app sends for the subscribed set to be found.
	 */
	static final String IMEI = "860000000000001";

	/** Opens ActionbarActivity with a DocListFragment for the category, as ActivityUtil.goGroupedCategory does. */
	static ActivityController<ActionbarActivity> open(Long id, String name) {
		// The "class" extra names the fragment by simple name and "groupedCategory" carries the
		// category. setup runs the activity through to visible, so loading starts at once.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionbarActivity.class)
				.putExtra("class", DocListFragment.class.getSimpleName())
				.putExtra("groupedCategory", new GroupedCategory(id, name, 1, "1", true, null));
		return Robolectric.buildActivity(ActionbarActivity.class, intent).setup();
	}

	static ListView list(Activity a) {
		// The pull-to-refresh wrapper owns the real ListView, which holds the adapter and the
		// rows.
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	/** the docs the list shows, in order */
	static List<String> topics(ListView lv) {
		List<String> t = new ArrayList<>();
		// Adapter items that are not Doc are skipped, so only doc topics are counted.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof Doc)
				t.add(((Doc) o).getTopic());
		}
		return t;
	}

	/** the row view showing the doc with this topic */
	static View row(ListView lv, String topic) {
		// Only child views currently laid out are searched, so the doc must be on screen; the test
		// fails when no row matches.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView title = lv.getChildAt(i).findViewById(R.id.tv_title);
			if (title != null && topic.equals(title.getText().toString()))
				return lv.getChildAt(i);
		}
		throw new AssertionError("no row " + topic);
	}

	/** a finger pulls the list down from its top and lets go */
	static void pull(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		// Moves from y 0 down to 600 at a fixed x, all carrying the same timestamp, then release
		// at 600.
		int[] ys = { 50, 100, 200, 400, 600 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		for (int y : ys)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	@Test
	public void categoryListPagesRefreshesSubscribesLikesAndOpens() throws Exception {
		StubServer server = Host.start();
		// the oldest doc of page 1 is given sort type 1, so DocManager.sort puts it first
		server.state.doc(1120L).sortType = 1;
		try {
			run(server);
		} finally {
			server.state.doc(1120L).sortType = 2;
		}
	}

	private void run(StubServer server) throws Exception {
		// page 1 of 20, sorted; scrolling to the end appends page 2
		ActivityController<ActionbarActivity> c = open(1001L, "时政");
		Activity b = c.get();
		ListView l = list(b);
		Host.waitFor(() -> topics(l).size() == 20);
		// Index 0 is the doc given sort type 1 above, ahead of newer docs.
		assertEquals("国家统计局发布月度经济数据", topics(l).get(0));
		assertEquals("国务院常务会议部署稳就业举措", topics(l).get(1));
		assertEquals("文旅部促进假日旅游市场", topics(l).get(19));
		// Selecting the last position before the footers scrolls to the end, which loads page 2;
		// here that adds one doc, making 21.
		l.setSelection(l.getAdapter().getCount() - 1 - l.getFooterViewsCount());
		Host.pass(100);
		Host.waitFor(() -> topics(l).size() == 21);
		assertEquals("外交部就国际热点问题答记者问", topics(l).get(20));

		// pull to refresh: page 1 again in place of the list
		l.setSelection(0);
		// Back at the top with time passed, so the pull starts from the list's head.
		Host.pass(500);
		pull(b.findViewById(R.id.list));
		// The size returns to 20, so the refresh replaced the list rather than appending.
		Host.waitFor(() -> topics(l).size() == 20);
		assertEquals("国家统计局发布月度经济数据", topics(l).get(0));
		Host.pass(500);

		// subscribe / unsubscribe from the action bar
		TextView right = b.getActionBar().getCustomView().findViewById(R.id.tv_right);
		// Two rounds starting from the cached state: the first wants the opposite, the second the
		// original. Each round checks the local flag, the server's set and the button label.
		boolean was = SubscibeManager.isSubscibed(1001L);
		for (int i = 0; i < 2; i++) {
			boolean want = i == 0 ? !was : was;
			right.performClick();
			Host.waitFor(() -> SubscibeManager.isSubscibed(1001L) == want);
			assertEquals(want, server.state.subscriptions.getOrDefault(IMEI, java.util.Set.of()).contains(1001L));
			assertEquals(b.getString(want ? R.string.actionbar_retreat_subscription : R.string.actionbar_subscription),
					right.getText().toString());
		}

		// like from a row, once
		String topic = "国务院常务会议部署稳就业举措";
		State.Doc doc = server.state.doc(1101L);
		int before = doc.goodNum;
		View r = row(l, topic);
		TextView good = r.findViewById(R.id.tv_good);
		// The row's count is read before the tap; the tap raises it at once, before the server
		// answers.
		int shown = Integer.parseInt(good.getText().toString());
		r.findViewById(R.id.iv_good).performClick();
		assertEquals(String.valueOf(shown + 1), good.getText().toString());
		Host.waitFor(() -> DBManager.getInstance().isEvaluateDoc(true, 1101L));
		assertEquals(before + 1, (int) doc.goodNum);
		// A second tap only toasts. After 500 ms the server count is still one higher, so no
		// second like was counted.
		r.findViewById(R.id.iv_good).performClick();
		assertEquals("您已赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(shown + 1), good.getText().toString());
		Host.pass(500);
		assertEquals(before + 1, (int) doc.goodNum);

		// a row opens the detail pager at that doc
		r.findViewById(R.id.tv_title).performClick();
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals(DocViewPagerFragment.class.getSimpleName(), next.getStringExtra("class"));
		assertEquals("DocListFragment", next.getStringExtra("listFragmentClass"));
		// The docs list and position in the intent identify the tapped doc for the pager.
		List<?> docs = (List<?>) next.getSerializableExtra("docs");
		assertEquals(topic, ((Doc) docs.get(next.getIntExtra("position", -1))).getTopic());

		// subscribing, then leaving before the answer: the answer still shows, with no screen to mark
		ShadowToast.reset();
		// Destroying the screen right after the tap leaves the answer with no activity; the
		// matching toast must still appear.
		right.performClick();
		c.destroy();
		Host.waitFor(() -> (was ? "已退订" : "已订阅").equals(ShadowToast.getTextOfLatestToast()));
		SubscibeManager.requestSubscibe(1001L, was);
	}

	@Test
	public void notFoundShowsAnEmptyListOtherFailuresAToast() throws Exception {
		StubServer server = Host.start();
		ActivityController<ActionbarActivity> c = open(999L, "无此栏目");
		// The unknown id 999 leads to the visible empty view, no rows and no toast.
		Host.waitFor(() -> c.get().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
		assertEquals(0, topics(list(c.get())).size());
		assertEquals(null, ShadowToast.getLatestToast());
		c.destroy();

		// a category whose docs the server cannot order (no dates): it answers 500
		State.Category cat = new State.Category();
		cat.id = 7001L;
		cat.name = "坏栏目";
		server.state.categories.add(cat);
		List<State.Doc> bad = new ArrayList<>();
		// Docs 7101 and 7102 get only an id, a category and a topic; the finally removes them and
		// the category again.
		for (long id = 7101; id < 7103; id++) {
			State.Doc d = new State.Doc();
			d.docId = id;
			d.groupedCategoryId = 7001L;
			d.topic = "坏稿件";
			bad.add(d);
		}
		server.state.docs.addAll(bad);
		try {
			ActivityController<ActionbarActivity> e = open(7001L, "坏栏目");
			// Unlike the not-found case, this failure ends in the list-failure toast.
			Host.waitFor(() -> "获取列表失败，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
			e.destroy();
		} finally {
			server.state.docs.removeAll(bad);
			server.state.categories.remove(cat);
		}
	}
}
