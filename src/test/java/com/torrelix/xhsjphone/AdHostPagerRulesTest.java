/*
 * Checks three rules that need no server: which image path AdImageInfo.getImageUrl picks from an
 * ad's list for the current screen qualifiers, which URLs XSecurityManager.isMyHost accepts, and
 * how PagerIndicators maps pages onto dots and reports drags through its listener. Each test
 * builds its objects directly. Screen qualifiers are switched through RuntimeEnvironment before
 * each read, so a result reflects the configuration set just before it.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.torrelix.xhsjphone.manager.XSecurityManager;
import com.torrelix.xhsjphone.model.AdImageInfo;
import com.torrelix.xhsjphone.view.PagerIndicators;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Rules of which ad image a screen loads, the requests' credentials (own host) and the carousel dots. */
@RunWith(RobolectricTestRunner.class)
public class AdHostPagerRulesTest {

	@Test
	public void adImageIsAnAvailableOneSizedToTheScreen() {
		// The image list is a JSON array string. With three entries the index chosen follows the
		// screen. With one entry, the xxhdpi screen still gets that only path.
		AdImageInfo three = ad("[\"/img/ad/1_0\",\"/img/ad/1_1\",\"/img/ad/1_2\"]");
		AdImageInfo one = ad("[\"/img/ad/1_0\"]");
		// Traced here: xxhdpi gives index 2, xhdpi gives index 1, and the smaller mdpi screen
		// gives index 0.
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
		assertEquals("/img/ad/1_2", three.getImageUrl());
		assertEquals("/img/ad/1_0", one.getImageUrl());
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
		assertEquals("/img/ad/1_1", three.getImageUrl());
		RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
		assertEquals("/img/ad/1_0", three.getImageUrl());
	}

	@Test
	public void credentialsGoOnlyToTheNewsHost() {
		assertTrue(XSecurityManager.isMyHost("http://mobile.newssite.example/xhjxphone/aicnew/getUserInfo"));
		// Upper-case scheme and host and a trailing dot after the host are still accepted.
		assertTrue(XSecurityManager.isMyHost("HTTPS://NewsSite.Example./x"));
		// Rejected are a lookalike host, the host used as a prefix of another domain, a userinfo
		// part before @ that hides another host, a non-http scheme, a relative path and an empty
		// string. The URL is the failure message.
		for (String other : new String[] { "http://othernewssite.example/", "http://newssite.example.evil.example/",
				"http://newssite.example@evil.example/", "ftp://mobile.newssite.example/", "/img/1.png", "" })
			assertFalse(other, XSecurityManager.isMyHost(other));
	}

	@Test
	public void dotsMarkTheCurrentPageAndTouchesSelectPages() {
		List<Integer> selected = new ArrayList<>();
		// A one-element array lets the anonymous listener read a total that the test later raises
		// to 20.
		int[] total = { 5 };
		PagerIndicators dots = new PagerIndicators(RuntimeEnvironment.getApplication());
		dots.setPagerIndicatorsListener(new PagerIndicators.PagerIndicatorsListener() {
			public void onIndicatorSelectEnd(int index) {
				// End events are stored as -index-1 so that they stay apart from selections in the
				// same list; an end at page 0 becomes -1.
				selected.add(-index - 1);
			}

			public void onIndicatorSelected(int index) {
				selected.add(index);
			}

			public int getTotalPage() {
				return total[0];
			}
		});
		for (int i = 0; i < total[0]; i++)
			dots.addPage(i);
		assertMarked(dots, 0);

		// 20 pages on the 8 dots: two pages a dot, the last dot takes the rest
		dots.clear();
		total[0] = 20;
		for (int i = 0; i < total[0]; i++)
			dots.addPage(i);
		// Twenty pages cap at 8 dots. Pages 0 to 13 pair onto dots 0 to 6 and pages 14 to 19 share
		// dot 7, so page 5 marks dot 2, page 19 marks dot 7 and page 4 marks dot 2.
		assertEquals(8, dots.getChildCount());
		dots.setSelectedIndicator(5);
		assertMarked(dots, 2);
		dots.setSelectedIndicator(19);
		assertMarked(dots, 7);
		dots.setSelectedIndicator(4);
		assertMarked(dots, 2);

		// dragging from the marked dot reports the first page of each dot reached, then where it ended
		dots.measure(0, 0);
		// Measure and layout give every dot real bounds, which the touch helper needs to aim at a
		// dot's centre.
		dots.layout(0, 0, dots.getMeasuredWidth(), dots.getMeasuredHeight());
		touch(dots, MotionEvent.ACTION_DOWN, 2);
		touch(dots, MotionEvent.ACTION_MOVE, 4);
		touch(dots, MotionEvent.ACTION_MOVE, 0);
		touch(dots, MotionEvent.ACTION_UP, 0);
		// The down on the marked dot 2 reports nothing. Moving to dot 4 reports its first page, 8.
		// Moving to dot 0 reports page 0. The up there reports the end at page 0 as -1.
		assertEquals(List.of(8, 0, -1), selected);
	}

	private static AdImageInfo ad(String imageHrefs) {
		// Every ad built here shares the same ids and links; only the image list differs.
		return new AdImageInfo(1L, 130001L, "1001", imageHrefs, "/img/ad/1_", "/m/6101", 1);
	}

	/** the current dot is the only disabled one (page_indicator_bg shows it white) */
	private static void assertMarked(PagerIndicators dots, int current) {
		for (int i = 0; i < dots.getChildCount(); i++)
			assertEquals("dot " + i, i == current, !dots.getChildAt(i).isEnabled());
	}

	private static void touch(PagerIndicators dots, int action, int dot) {
		View d = dots.getChildAt(dot);
		// The event goes straight to onTouchEvent, so x is the dot's centre in the indicator's own
		// coordinates.
		dots.onTouchEvent(MotionEvent.obtain(0, 0, action, (d.getLeft() + d.getRight()) / 2f, 1, 0));
	}
}
