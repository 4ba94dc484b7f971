/*
 * Drives AppStartActivity through three launches against the stub server started by Host, checking
 * what the splash shows and when it starts MainActivity. The first launch has no cached ad and no
 * ad on the server, so it shows the default background and hands over after the slide. The second
 * lets the splash fill DBManager with ads, their cached image files and the home data. The third
 * reads that cache to show a server ad and leaves at once on a tap. Each launch depends on the
 * database state the one before left.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.androidquery.util.AQUtility;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.AppStartActivity;
import com.torrelix.xhsjphone.activity.MainActivity;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.model.AdImageInfo;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import stubserver.State;
import stubserver.StubServer;

/** The splash fetches and caches the ads and the home data, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

	@Test
	public void splashCachesAdsAndHomeDataThenOpensMain() throws Exception {
		StubServer server = Host.start();
		DBManager db = DBManager.getInstance();
		// Saving an empty list clears ads cached by earlier tests, so the first launch finds none.
		db.saveAdImageInfos(new ArrayList<AdImageInfo>());
		// The server's ads are set aside and cleared so none can be fetched either; the finally
		// puts them back even if the first assertions fail.
		List<State.Ad> ads = new ArrayList<>(server.state.ads);
		server.state.ads.clear();
		ActivityController<AppStartActivity> first;
		long start = SystemClock.uptimeMillis();
		try {
			// no ad cached (nor any to fetch): the splash shows bg_app
			first = launch();
			Bitmap bgApp = BitmapFactory.decodeResource(first.get().getResources(), R.drawable.bg_app);
			// The bitmap shown is matched to the decoded bg_app by width, which tells the default
			// splash from an ad.
			assertEquals(bgApp.getWidth(), shown(first.get()).getWidth());
			// Right after resume no next activity has been started yet.
			assertNull(shadowOf(first.get()).peekNextStartedActivity());
		} finally {
			server.state.ads.addAll(ads);
		}

		// the splash slides for 2 s, then the main screen opens
		first.visible();
		// The clock advances in 100 ms steps, at most 30 times (3 s), until a start request
		// appears. The test then checks that at least 2000 ms of uptime passed since before the
		// first launch.
		for (int i = 0; i < 30 && shadowOf(first.get()).peekNextStartedActivity() == null; i++)
			Host.pass(100);
		assertTrue(SystemClock.uptimeMillis() - start >= 2000);
		assertEquals(MainActivity.class.getName(), shadowOf(first.get()).getNextStartedActivity().getComponent().getClassName());

		// the next start fetches and caches the ads and the home data
		AppStartActivity second = launch().visible().get();
		// Waits until the cache holds as many ads as the server has, every ad image exists in the
		// AQuery cache of this activity, and both the home grid categories and the index list are
		// non-empty.
		Host.waitFor(() -> db.getAdImageInfos().size() == server.state.ads.size()
				&& db.getAdImageInfos().stream().allMatch(ad -> AQUtility.getExistedCacheByUrl(
						AQUtility.getCacheDir(second), ad.getImageUrl()) != null)
				&& db.getHomeGridGroupedCategory().size() > 0 && db.getIndexListData().size() > 0);
		// Sorted sets make order and duplicates irrelevant: the home grid names must equal the
		// names of the server categories flagged homeShow.
		assertEquals(server.state.categories.stream().filter(c -> c.homeShow).map(c -> c.name)
				.collect(Collectors.toCollection(TreeSet::new)),
				db.getHomeGridGroupedCategory().stream().map(GroupedCategory::getName)
						.collect(Collectors.toCollection(TreeSet::new)));
		// The index list topics must equal the topics of the server docs whose category has type
		// "6".
		assertEquals(server.state.docs.stream().filter(d -> "6".equals(server.state.category(d.groupedCategoryId).type)).map(d -> d.topic)
				.collect(Collectors.toCollection(TreeSet::new)),
				db.getIndexListData().stream().map(Doc::getTopic).collect(Collectors.toCollection(TreeSet::new)));

		// the start after: a cached ad (80x60 from the server) shows, and a tap opens the main screen at once
		start = SystemClock.uptimeMillis();
		AppStartActivity third = launch().get();
		// Width 80 is the server ad image, not bg_app, so the cached ad is what shows.
		assertEquals(80, shown(third).getWidth());
		// A touch-down on the splash view starts MainActivity right away, and the uptime checked
		// below stays under the 2 s slide.
		third.findViewById(R.id.splash).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Intent next = shadowOf(third).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(SystemClock.uptimeMillis() - start < 2000);
	}

	/** the splash created and resumed, not yet drawn */
	private static ActivityController<AppStartActivity> launch() {
		return Robolectric.buildActivity(AppStartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create().start().postCreate(null).resume();
	}

	private static Bitmap shown(AppStartActivity activity) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.splash)).getDrawable()).getBitmap();
	}
}
