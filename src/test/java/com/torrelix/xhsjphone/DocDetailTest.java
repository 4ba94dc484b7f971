/*
 * Opens doc detail screens through the same ActivityUtil calls the app uses and checks them
 * against the stub server. It covers text, likes, favorites, comments and a tip upload with a
 * photo, a type 9 doc that loads a link, tapping a picture into FullScreenActivity, the share
 * dialog, and a video doc. The before step starts the server and caches the index categories.
 * topDoc fetches carousel docs into DBManager. open captures the intent an ActivityUtil call fires
 * from a bare Activity, builds ActionbarActivity from it into c, and waits for the web content.
 * Each test destroys c when done.
 */
package com.torrelix.xhsjphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.activity.ActionbarActivity;
import com.torrelix.xhsjphone.activity.FullScreenActivity;
import com.torrelix.xhsjphone.fragment.dialog.ShareDialogFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.manager.IndexPageManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;
import com.torrelix.xhsjphone.util.ActivityUtil;
import com.torrelix.xhsjphone.util.DateTimeUtil;
import com.torrelix.xhsjphone.video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import cn.sharesdk.framework.Platform;
import stubserver.State;
import stubserver.StubServer;

/** Doc detail, share, video and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
public class DocDetailTest {
	/**
	 * The server base URL; the expected image, page and video URLs are built on it.
	 */
	static final String BASE = StubServer.BASE;
	StubServer server;
	/**
	 * Controller of the detail screen opened last by open.
	 */
	ActivityController<ActionbarActivity> c;

	@Before
	public void start() throws Exception {
		server = Host.start();
		// the categories the app caches at start
		IndexPageManager.requestIndexGroupedCategoryJSON();
	}

	/** a top doc of the home carousel, as the app caches it from /app/v1/130001/index */
	Doc topDoc(long id) throws Exception {
		// Triggers the carousel fetch, then polls the cached index list until a doc with this id
		// appears. The one-element array lets the lambda hand the found doc out.
		IndexPageManager.tryRequestIndexPicsJSON();
		Doc[] d = { null };
		Host.waitFor(() -> (d[0] = DBManager.getInstance().getIndexListData().stream().filter(x -> x.getDocId() == id)
				.findFirst().orElse(null)) != null);
		return d[0];
	}

	/** opens the detail the way the app does (the given ActivityUtil call) and waits for its content */
	View open(Consumer<Activity> how, long docId) {
		// A plain activity serves only as the caller; its next started intent is the one the
		// ActivityUtil call built.
		Activity host = Robolectric.setupActivity(Activity.class);
		how.accept(host);
		c = Robolectric.buildActivity(ActionbarActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		Fragment f = c.get().getSupportFragmentManager().findFragmentByTag("actionbarFragment");
		// When the hosted fragment has children (the pager case), the shown one is tagged
		// "fragment" plus the intent's position, default 0. Otherwise the hosted fragment is the
		// detail itself.
		if (f.getChildFragmentManager().getFragments().size() > 0)
			f = f.getChildFragmentManager().findFragmentByTag("fragment" + c.get().getIntent().getIntExtra("position", 0));
		View v = f.getView();
		// Ready means the detail is stored in the database and the web view has loaded something.
		Host.waitFor(() -> DBManager.getInstance().getDocDetail(docId) != null && loaded(v));
		return v;
	}

	static boolean loaded(View v) {
		WebView wv = v.findViewById(R.id.wv_content);
		// Either kind of load counts: a doc renders as inline HTML or, for a link doc, as a loaded
		// URL.
		return shadowOf(wv).getLastLoadDataWithBaseURL() != null || shadowOf(wv).getLastLoadedUrl() != null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsLikesFavoritesCommentsAndSendsATip() throws Exception {
		Doc doc = topDoc(6101);
		// Removing any earlier favorite lets the first add below succeed.
		DBManager.getInstance().delFavoriteById(6101L);
		// from the home carousel: no list fragment class
		View v = open(a -> ActivityUtil.goDocDetial(a, doc), 6101);
		State.Doc sd = server.state.doc(6101L);
		assertEquals(sd.topic, text(v, R.id.tv_title));
		// The subtitle is a fixed prefix, two spaces, then the server's date through prettyTime.
		assertEquals("头条  " + DateTimeUtil.prettyTime(sd.createDate), text(v, R.id.tv_sub_title));
		String html = shadowOf((WebView) v.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
		// Image paths in the content come out absolute, prefixed with BASE.
		assertTrue(html.contains("夏粮丰收在望 各地抢抓农时。记者从有关方面获悉") && html.contains(BASE + "/img/doc/6101l.png"));
		assertEquals(View.GONE, v.findViewById(R.id.vv_video).getVisibility());

		// like once, remembered
		int good = sd.goodNum;
		assertEquals(String.valueOf(good), text(v, R.id.tv_praise_number));
		// The big like button raises the count at once. The wait then confirms the like is stored,
		// and the server count rose by one.
		v.findViewById(R.id.iv_good_big).performClick();
		assertEquals(String.valueOf(good + 1), text(v, R.id.tv_praise_number));
		Host.waitFor(() -> DBManager.getInstance().isEvaluateDoc(true, 6101L));
		assertEquals(good + 1, (int) sd.goodNum);
		// The small like button afterwards only toasts, and the bottom count stays at good + 1.
		v.findViewById(R.id.layout_good_small).performClick();
		assertEquals("您已赞过了", ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(good + 1), text(v, R.id.tv_good_bottom_right));

		// favorites
		v.findViewById(R.id.tv_add_favorite).performClick();
		assertEquals("添加收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(DBManager.getInstance().isExistFavorite(6101L));
		// A second add does not store again; it toasts the already-saved message.
		v.findViewById(R.id.tv_add_favorite).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		// comment
		v.findViewById(R.id.tv_feedback).performClick();
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_comment).getVisibility());
		// The nanoTime suffix makes the comment unique among those the server holds.
		String comment = "好消息 " + System.nanoTime();
		((EditText) v.findViewById(R.id.et_comment)).setText(comment);
		v.findViewById(R.id.btn_comment).performClick();
		// The comment box hides once sent. The server then has this text for doc 6101, and the
		// field is cleared.
		Host.waitFor(() -> v.findViewById(R.id.ll_comment).getVisibility() == View.GONE);
		assertTrue(server.state.comments.stream().anyMatch(m -> "6101".equals(m.get("docId")) && comment.equals(m.get("comment"))));
		assertEquals("", text(v, R.id.et_comment));

		// a tip with a photo (catalog collect)
		assertEquals(View.VISIBLE, v.findViewById(R.id.ll_zhengji).getVisibility());
		// The random tail keeps the phone number unique, so the local catalog lookup below matches
		// this tip.
		String phone = "139" + (System.nanoTime() % 100000000);
		((EditText) v.findViewById(R.id.et_phone)).setText(phone);
		((EditText) v.findViewById(R.id.et_author)).setText("李四");
		((EditText) v.findViewById(R.id.et_picturedesc)).setText("麦田收割现场");
		GridView grid = v.findViewById(R.id.grid);
		// The grid holds one cell before a photo is added. Clicking it starts an activity for a
		// result, whose intent is captured as crop.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		Activity a = c.get();
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("photo", ".jpg");
		Files.write(photo.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, 1, 2, 3 });
		// Returning RESULT_OK with imagePath adds the file as a second grid cell.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("imagePath", photo.getPath()));
		assertEquals(2, grid.getAdapter().getCount());
		int tips = server.state.tips.size();
		// Send finishes the activity when done. The new tip sits at the index the list had before,
		// with its form fields and the uploaded file's name.
		v.findViewById(R.id.btn_send).performClick();
		Host.waitFor(a::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		State.Tip tip = server.state.tips.get(tips);
		assertEquals(phone, tip.fields.get("phone_num"));
		assertEquals("李四", tip.fields.get("provide_name"));
		assertEquals(photo.getName(), tip.files.get(0).filename);
		// The tip is also stored locally, found under catalog "baoliao" with catalog value
		// "collect".
		assertTrue(DBManager.getInstance().getNewsByCatalog("baoliao").stream()
				.anyMatch(n -> "collect".equals(n.getCatalog()) && phone.equals(n.getPhone_num())));
		c.destroy();

		// type 9: the link in the content is loaded
		List<Doc> docs = GroupedCategoryManager.getGroupedCategoryList(new GroupedCategoryWrapper(1003L));
		// Doc 1301 of category 1003 is the type 9 doc: the web view loads BASE/m/1302 and the
		// title is hidden.
		int i = indexOf(docs, 1301);
		View t = open(x -> ActivityUtil.goDocDetial("DocListFragment", x, docs, i), 1301);
		assertEquals(BASE + "/m/1302", shadowOf((WebView) t.findViewById(R.id.wv_content)).getLastLoadedUrl());
		assertEquals(View.GONE, t.findViewById(R.id.tv_title).getVisibility());
		c.destroy();
	}

	static int indexOf(List<Doc> docs, long id) {
		for (int i = 0; i < docs.size(); i++)
			if (docs.get(i).getDocId() == id)
				return i;
		throw new AssertionError(id);
	}

	/** A picture tapped in the content opens the viewer at it, a page per picture; one that can't load shows bg_loading. */
	@Test
	public void pictureTappedInContentOpensTheViewer() throws Exception {
		State.Doc sd = server.state.doc(1102L);
		String content = sd.content;
		// The content gets an extra image the server doesn't have. The finally restores the
		// content once the detail is open.
		sd.content = content + "<img src=\"/missing.png\"/>";
		try {
			List<Doc> docs = GroupedCategoryManager.getGroupedCategoryList(new GroupedCategoryWrapper(1001L));
			int i = indexOf(docs, 1102);
			View v = open(a -> ActivityUtil.goDocDetial("DocListFragment", a, docs, i), 1102);
			// The bridge registered as js2java is called by reflection with index "1", the second
			// image, so the viewer opens at item 1 showing "2/2".
			Object js = shadowOf((WebView) v.findViewById(R.id.wv_content)).getJavascriptInterface("js2java");
			Method openImage = js.getClass().getMethod("openImage", String.class);
			openImage.setAccessible(true);
			openImage.invoke(js, "1");
		} finally {
			sd.content = content;
		}
		// The viewer is built from the intent the detail screen started.
		ActivityController<FullScreenActivity> vc = Robolectric.buildActivity(FullScreenActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup();
		FragmentActivity viewer = vc.get();
		assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.tv_number));
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewpager)).getCurrentItem());
		Fragment pager = viewer.getSupportFragmentManager().findFragmentByTag("fullScreenFragment");
		Map<String, ImageView> pages = new HashMap<>();
		// Pages are gathered by their imageurl argument until both exist and both have a drawable.
		Host.waitFor(() -> {
			for (Fragment f : pager.getChildFragmentManager().getFragments())
				pages.put(f.getArguments().getString("imageurl"), f.getView().findViewById(R.id.maximg_img));
			return pages.size() == 2 && pages.values().stream().allMatch(iv -> iv.getDrawable() != null);
		});
		Bitmap loading = BitmapFactory.decodeResource(viewer.getResources(), R.drawable.bg_loading);
		// The missing image shows bg_loading; the real one is the server's 80 px wide image.
		assertTrue(bitmap(pages.get(BASE + "/missing.png")).sameAs(loading));
		assertEquals(80, bitmap(pages.get(BASE + "/img/doc/1102l.png")).getWidth());
		// a new activity instance (a rotation) finds the restored pages again instead of adding more
		vc.recreate();
		assertEquals(2, vc.get().getSupportFragmentManager().findFragmentByTag("fullScreenFragment").getChildFragmentManager().getFragments().size());
		c.destroy();
	}

	static Bitmap bitmap(ImageView iv) {
		return ((BitmapDrawable) iv.getDrawable()).getBitmap();
	}

	@Test
	public void shareSendsTextAndLinkEverywhere() throws Exception {
		Doc doc = topDoc(6102);
		open(a -> ActivityUtil.goDocDetial(a, doc), 6102);
		ActionbarActivity a = c.get();
		// iv_right in the action bar opens the share dialog as a child of the detail fragment,
		// tagged dialog_share.
		a.getActionBar().getCustomView().findViewById(R.id.iv_right).performClick();
		Host.pass(100);
		Fragment detail = a.getSupportFragmentManager().findFragmentByTag("actionbarFragment");
		DialogFragment share = (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("dialog_share");
		ViewGroup items = share.getView().findViewById(R.id.container);
		// Six items: four platform shares, then email, then copy link.
		assertEquals(6, items.getChildCount());
		String link = BASE + "/m/6102";
		// Platform.shares records each share made; the sublist from before holds this test's four.
		int before = Platform.shares.size();
		for (int i = 0; i < 4; i++) {
			items.getChildAt(i).findViewById(R.id.layout).performClick();
			Host.pass(100);
		}
		List<Platform> made = Platform.shares.subList(before, Platform.shares.size());
		assertEquals(4, made.size());
		String[] names = { "Wechat", "WechatMoments", "SinaWeibo", "TencentWeibo" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], made.get(i).getName());
			// Each share text is the doc's text, a spaced colon, then the link; url is the link
			// alone.
			assertEquals("城市绿道串起美好生活。 : " + link, made.get(i).params.text);
			assertEquals(link, made.get(i).params.url);
		}
		assertEquals(a.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());

		items.getChildAt(4).findViewById(R.id.layout).performClick();
		// Email goes through a chooser whose wrapped ACTION_SEND text ends with a space and the
		// link.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));

		items.getChildAt(5).findViewById(R.id.layout).performClick();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy link puts only the link on the clipboard.
		assertEquals(link, cm.getPrimaryClip().getItemAt(0).getText().toString());

		// opened with the doc alone, email and copy link give the doc's own link
		ShareDialogFragment alone = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("doc", doc);
		alone.setArguments(args);
		alone.show(detail.getChildFragmentManager(), "alone");
		Host.pass(100);
		items = alone.getView().findViewById(R.id.container);
		items.getChildAt(4).findViewById(R.id.layout).performClick();
		mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));
		cm.clearPrimaryClip();
		items.getChildAt(5).findViewById(R.id.layout).performClick();
		assertEquals(link, cm.getPrimaryClip().getItemAt(0).getText().toString());
		c.destroy();
	}

	@Test
	public void videoDocPlaysItsFirstUrl() throws Exception {
		List<Doc> docs = GroupedCategoryManager.getGroupedCategoryList(new GroupedCategoryWrapper(1002L));
		int i = indexOf(docs, 1201);
		View v = open(a -> ActivityUtil.goDocDetial("DocListFragment", a, docs, i), 1201);
		View play = v.findViewById(R.id.vv_video);
		// Doc 1201 of category 1002 is a video doc, so its play view is visible.
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		Intent intent = shadowOf(c.get()).getNextStartedActivity();
		// VideoActivity, built from the started intent, titles itself after the doc and plays
		// BASE/video/1201.mp4.
		Activity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		assertEquals("视频：港口集装箱吞吐量创新高", video.getTitle().toString());
		// The VideoView is the first child of the content root.
		VideoView vv = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(BASE + "/video/1201.mp4", shadowOf(vv).getVideoURIString());
		assertTrue(vv.isPlaying());
		c.destroy();
	}
}
