/*
 * Starts MainActivity against StubServer and checks the home tab on first load and again after a
 * pull to refresh. The carousel must show the four newest top docs and the grid the home
 * categories ordered by sortFlag. Server values are changed before each load so that only fetched
 * data can pass, and are restored in a finally. The test then opens a doc from the carousel and
 * categories from the grid through their started intents. Finally it checks that the carousel
 * stops advancing once the screen is destroyed.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.adapter.HomeListAdapter;
import com.torrelix.xhsjphone.fragment.DocDetailFragment;
import com.torrelix.xhsjphone.fragment.DocListFragment;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.view.PagerIndicators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.State;
import stubserver.StubServer;

/** The home tab's carousel of top docs and its grid of categories. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {
	private StubServer server;
	private MainActivity main;
	private ActivityController<MainActivity> controller;

	@Test
	public void carouselAndGridShowServerDataRefreshAndOpen() throws Exception {
		server = Host.start();
		State.Category sport = server.state.category(1004L), politics = server.state.category(1001L);
		State.Doc newestTop = topDocs().get(0);
		String topic = newestTop.topic;
		// Keeps the original flags and topic so the finally can put the server state back whatever
		// happens.
		Integer sportFlag = sport.sortFlag, politicsFlag = politics.sortFlag;
		try {
			// server data unlike anything cached, so only the fetch can show it
			sport.sortFlag = 0;
			// With category 1004's sortFlag at 0 it must head the grid, and the suffixed topic of
			// the newest top doc exists only on the server.
			newestTop.topic = topic + "（一）";
			// a phone runs in touch mode, the user having touched the screen to start the app
			InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			main = controller.get();
			Host.waitFor(this::shows);
			assertDotsAndTitle();
			assertEquals(sport.name, tileName(0));
			// sortFlag 9 moves category 1001 to tile 3, and a new suffix changes the carousel
			// topic again, so the pull must have fetched fresh data.
			politics.sortFlag = 9;
			newestTop.topic = topic + "（二）";
			pull(main.findViewById(R.id.scrollview));
			Host.waitFor(this::shows);
			assertDotsAndTitle();
			assertEquals(politics.name, tileName(3));
		} finally {
			sport.sortFlag = sportFlag;
			politics.sortFlag = politicsFlag;
			newestTop.topic = topic;
		}

		ViewPager carousel = main.findViewById(R.id.vpImages);
		int page = carousel.getCurrentItem();
		// Pager children are tagged with their page index. Clicking the child of the current page
		// opens its detail, which must be the top doc at that index.
		for (int i = 0; i < carousel.getChildCount(); i++)
			if (Integer.valueOf(page).equals(carousel.getChildAt(i).getTag()))
				carousel.getChildAt(i).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DocDetailFragment.class.getSimpleName(), detail.getStringExtra("class"));
		assertEquals(topDocs().get(page).docId, ((Doc) detail.getSerializableExtra("doc")).getDocId());

		GridView grid = main.findViewById(R.id.grid);
		// Tile 2's inner layout opens category 1003, and an item click on tile 0 opens the
		// category whose name is on that tile.
		grid.getChildAt(2).findViewById(R.id.layout).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(DocListFragment.class.getSimpleName(), list.getStringExtra("class"));
		assertEquals(Long.valueOf(1003), ((GroupedCategory) list.getSerializableExtra("groupedCategory")).getId());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		list = shadowOf(main).getNextStartedActivity();
		assertEquals(tileName(0), ((GroupedCategory) list.getSerializableExtra("groupedCategory")).getName());

		// once the screen is gone the carousel no longer advances
		page = carousel.getCurrentItem();
		controller.destroy();
		// Six seconds is longer than the 5 s advance period, so any advance still scheduled would
		// have moved the page.
		Host.pass(6000);
		assertEquals(page, carousel.getCurrentItem());
	}

	/** true once the carousel holds the first four top docs and the grid the home categories by sortFlag */
	private boolean shows() {
		ViewPager carousel = main.findViewById(R.id.vpImages);
		HomeListAdapter pages = (HomeListAdapter) carousel.getAdapter();
		List<String> topics = new ArrayList<>();
		for (int i = 0; i < pages.getCount(); i++)
			topics.add(pages.getItem(i).getTopic());
		// The carousel must hold exactly the four newest top docs, in order.
		if (!topics.equals(topDocs().stream().limit(4).map(d -> d.topic).collect(Collectors.toList())))
			return false;
		// The expected tiles are the categories marked homeShow, in ascending sortFlag, compared
		// with the grid's children in order.
		List<String> expected = server.state.categories.stream().filter(c -> c.homeShow)
				.sorted(Comparator.comparing((State.Category c) -> c.sortFlag)).map(c -> c.name).collect(Collectors.toList());
		GridView grid = main.findViewById(R.id.grid);
		List<String> tiles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++)
			tiles.add(tileName(i));
		return tiles.equals(expected);
	}

	private void assertDotsAndTitle() {
		ViewPager carousel = main.findViewById(R.id.vpImages);
		// checked once the carousel (which advances every 5 s) has settled on a page; the host
		// draws no frames, so the pager's scroll is stepped as a draw would
		for (int i = 0; i < 30 && carousel.getScrollX() != carousel.getCurrentItem() * carousel.getWidth(); i++) {
			// The loop runs at most 30 rounds of 50 ms, 1.5 s in all. The pager has settled once
			// its scroll equals the current page times its width.
			carousel.computeScroll();
			Host.pass(50);
		}
		HomeListAdapter pages = (HomeListAdapter) carousel.getAdapter();
		PagerIndicators dots = main.findViewById(R.id.pagerIndicators);
		assertEquals(pages.getCount(), dots.getChildCount());
		// A dot is disabled exactly when it marks the current page.
		for (int i = 0; i < dots.getChildCount(); i++)
			assertEquals("dot " + i + " marked", i == carousel.getCurrentItem(), !dots.getChildAt(i).isEnabled());
		assertEquals(pages.getItem(carousel.getCurrentItem()).getTopic(), ((TextView) main.findViewById(R.id.tvIndicatorTitle)).getText().toString());
	}

	/** a finger pulls the scroll view down from its top and lets go */
	private static void pull(View view) {
		// The finger goes down at y 100, moves to 130, 140 and 700 at times 1 to 3, and lifts at
		// 700: a 600-pixel drag down at x 50.
		int[] ys = { 100, 130, 140, 700 };
		for (int i = 0; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 50, 700, 0));
	}

	private String tileName(int i) {
		GridView grid = main.findViewById(R.id.grid);
		return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_bottom)).getText().toString();
	}

	/** the server's top docs (category type 6), newest first */
	private List<State.Doc> topDocs() {
		// Top docs are those whose category has type "6", compared as a string.
		return server.state.docs.stream().filter(d -> "6".equals(server.state.category(d.groupedCategoryId).type))
				.sorted(Comparator.comparing((State.Doc d) -> d.createDate).reversed()).collect(Collectors.toList());
	}
}
