/*
 * Checks three rules without any screen. DocManager.sort orders docs, and DateTimeUtil.prettyTime
 * turns a time into text. GroupedCategoryManager's page number decides whether fetched docs
 * replace or extend the ones the database holds.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;

import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.DocManager;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.DocDao;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;
import com.torrelix.xhsjphone.model.PageWrapper;
import com.torrelix.xhsjphone.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** The rules the lists rest on: DocManager's sort, DateTimeUtil.prettyTime, the page rules of GroupedCategoryManager. */
@RunWith(RobolectricTestRunner.class)
public class DocRulesTest {

	/**
	 * Builds a Doc that holds only the fields the sort reads, with the create date in epoch
	 * milliseconds.
	 */
	static Doc doc(long id, Integer sortType, int topStick, long date) {
		Doc d = new Doc();
		d.setDocId(id);
		d.setSortType(sortType);
		d.setTopStick(topStick);
		d.setCreateDate(new Date(date));
		return d;
	}

	@Test
	public void sortBySortTypeThenTopStickThenNewest() {
		// The expected order is 3, 4, 1, 5, 2: sortType 1 comes before 2, then topStick 0 before
		// 1, then newer before older. Doc 2's null sortType counts as 2 and is written back as 2,
		// so at topStick 1 it falls after the newer doc 5.
		List<Doc> l = new ArrayList<>(List.of(doc(1, 2, 0, 100), doc(2, null, 1, 300), doc(3, 1, 5, 50),
				doc(4, 2, 0, 200), doc(5, 2, 1, 400)));
		DocManager.sort(l);
		assertEquals(List.of(3L, 4L, 1L, 5L, 2L), l.stream().map(Doc::getDocId).collect(Collectors.toList()));
		assertEquals(2, (int) l.get(4).getSortType());
	}

	@Test
	public void prettyTimeGivesFiveMinutesHoursOrTheDate() {
		long now = System.currentTimeMillis();
		long min = 60 * 1000;
		// Hours are cut down to whole hours, so 150 minutes gives 2 and 359 minutes gives 5.
		// Ninety seconds gives the fixed five-minute text, while 30 minutes, six hours and a time
		// in the future all fall back to the full date format.
		assertEquals("5分钟前", DateTimeUtil.prettyTime(new Date(now - 90 * 1000)));
		assertEquals("2小时前", DateTimeUtil.prettyTime(new Date(now - 150 * min)));
		assertEquals("5小时前", DateTimeUtil.prettyTime(new Date(now - 359 * min)));
		SimpleDateFormat f = new SimpleDateFormat("yyyy年M月d日 HH:mm");
		for (long span : new long[] { 30 * min, 6 * 60 * min, -10 * min }) {
			Date d = new Date(now - span);
			assertEquals(f.format(d), DateTimeUtil.prettyTime(d));
		}
	}

	@Test
	public void pageOneReplacesTheCachedDocsLaterPagesAppend() throws Exception {
		Host.start();
		DBManager db = DBManager.getInstance();
		GroupedCategoryWrapper w = new GroupedCategoryWrapper(1001L);
		// Requesting pages 1, 2, 1 of category 1001 leaves 20, 21 and 20 cached docs, because page
		// 1 replaces the cache and page 2 appends to it. The newest catalog goes 20, 40, 20 by the
		// same rule, and an unknown category 999 yields an empty list.
		int[] pages = { 1, 2, 1 }, cached = { 20, 21, 20 };
		for (int i = 0; i < 3; i++) {
			w.setNumber(pages[i]);
			GroupedCategoryManager.getGroupedCategoryList(w);
			assertEquals(cached[i], db.getDocsByGroupedCategoryId(1001L).size());
		}
		PageWrapper p = new PageWrapper();
		int[] dynamic = { 20, 40, 20 };
		for (int i = 0; i < 3; i++) {
			p.setNumber(pages[i]);
			GroupedCategoryManager.requestDynamicDocList(p, GroupedCategoryManager.DYNAMIC_CATALOG_NEWEST);
			assertEquals(dynamic[i], db.getDocs(DocDao.Properties.Catalog.eq(GroupedCategoryManager.DYNAMIC_CATALOG_NEWEST)).size());
		}
		assertEquals(0, GroupedCategoryManager.getGroupedCategoryList(new GroupedCategoryWrapper(999L)).size());
	}
}
