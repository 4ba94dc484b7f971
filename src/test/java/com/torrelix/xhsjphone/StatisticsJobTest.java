/*
 * Opens a category list, likes the first doc found there and opens that doc's detail. After each
 * step it waits for the stub server to record a statistics report with the expected action id and
 * object id. The server and the report count taken before the first step are kept in fields, so
 * that reports counts only entries added during this test.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.fragment.DocDetailFragment;
import com.torrelix.xhsjphone.fragment.DocListFragment;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** Opening a category, liking a doc and reading a doc are reported to /addStatisticsMeterial with their action ids. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {
	private StubServer server;
	private int before;

	@Test
	public void categoryClickLikeAndDocReadAreReported() throws Exception {
		server = Host.start();
		// Reports already on the server are skipped, so earlier tests cannot satisfy the checks.
		before = server.state.statistics.size();
		State.Category category = server.state.category(1004L);
		GroupedCategory gc = new GroupedCategory(category.id);
		gc.setName(category.name);
		gc.setType(category.type);
		Activity list = Robolectric.buildActivity(ActionbarActivity.class, new Intent()
				.putExtra("class", DocListFragment.class.getSimpleName()).putExtra("groupedCategory", gc)).setup().get();
		Host.waitFor(() -> reported("160", category.id));

		Host.waitFor(() -> list.findViewById(R.id.iv_good) != null);
		// Climbs from the like button to the first ancestor holding a title, which is the doc's
		// row, to learn which doc is liked.
		View row = (View) list.findViewById(R.id.iv_good).getParent();
		while (row.findViewById(R.id.tv_title) == null)
			row = (View) row.getParent();
		String topic = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
		// Matches the doc by its topic, so topics in the stub data must be distinct for this to
		// pick the right doc.
		State.Doc doc = server.state.docs.stream().filter(d -> d.topic.equals(topic)).findFirst().get();
		list.findViewById(R.id.iv_good).performClick();
		Host.waitFor(() -> reported("164", doc.docId));

		Doc read = new Doc();
		read.setDocId(doc.docId);
		read.setGroupedCategoryId(doc.groupedCategoryId);
		read.setTopic(doc.topic);
		read.setCreateDate(doc.createDate);
		read.setType(doc.type);
		ActionbarActivity detail = Robolectric.buildActivity(ActionbarActivity.class, new Intent().putExtra("class",
				DocDetailFragment.class.getSimpleName()).putExtra("doc", read).putExtra("showActionbar", true)).setup().get();
		View content = detail.getSupportFragmentManager().findFragmentByTag("actionbarFragment").getView();
		// reported once, also when the detail has arrived
		Host.waitFor(() -> reported("161", doc.docId) && DocDetailTest.loaded(content));
		// Gives a late second report time to arrive before asserting there is exactly one.
		Thread.sleep(200);
		assertEquals(1, reports("161", doc.docId));
	}

	private boolean reported(String action, Long id) {
		return reports(action, id) > 0;
	}

	/** how many reports of this action on this id reached the server during the test, from this device */
	private long reports(String action, Long id) {
		// Counts only entries after the saved size whose actionId, doId and IMEI all match. The id
		// is compared as text, so 1004 is matched as "1004".
		return server.state.statistics.subList(before, server.state.statistics.size()).stream()
				.filter(q -> action.equals(q.get("actionId")) && String.valueOf(id).equals(q.get("doId"))
						&& "860000000000001".equals(q.get("IMEI"))).count();
	}
}
