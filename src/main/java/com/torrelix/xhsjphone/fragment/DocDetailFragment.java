/*
 * Displays one news item. The item arrives as a serialized doc in the arguments, which fills the
 * title, subtitle and praise counts right away and starts GetDocDetailTask. The full detail comes
 * back later as a DocDetailUpdateEvent on the EventBus. onEventMainThread stores that detail and
 * hands its HTML to loadWvContent. That method either loads the first linked page or wraps the
 * HTML with sizing styles and scripts and makes each image open a full-screen viewer through the
 * js2java bridge. Praise, favorites, sharing, comments, video playback and a photo-report form
 * with a grid of picked images are wired to views by method name.
 */
package com.torrelix.xhsjphone.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.activity.FullScreenActivity;
import com.torrelix.xhsjphone.activity.ImageCrop;
import com.torrelix.xhsjphone.adapter.BaoliaoGridAdapter;
import com.torrelix.xhsjphone.event.DocDetailUpdateEvent;
import com.torrelix.xhsjphone.fragment.dialog.ShareDialogFragment;
import com.torrelix.xhsjphone.manager.DBManager;
import com.torrelix.xhsjphone.manager.DocManager;
import com.torrelix.xhsjphone.manager.StatisticsManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.DocDetail;
import com.torrelix.xhsjphone.model.Favorite;
import com.torrelix.xhsjphone.model.GroupedCategory;
import com.torrelix.xhsjphone.model.News;
import com.torrelix.xhsjphone.task.BrokeTheNewsTask;
import com.torrelix.xhsjphone.task.CommentTask;
import com.torrelix.xhsjphone.task.GetDocDetailTask;
import com.torrelix.xhsjphone.util.DateTimeUtil;
import com.torrelix.xhsjphone.util.DisplayUtil;
import com.torrelix.xhsjphone.util.Logger;
import com.torrelix.xhsjphone.video.VideoActivity;
import com.torrelix.xhsjphone.view.MyScrollView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocDetailFragment extends BaseFragment implements
		MyScrollView.OnScrollListener, AdapterView.OnItemClickListener {
	private final static String TAG = DocDetailFragment.class
			.getCanonicalName();
	private final static String TAG_DIALOG_SHARE = "dialog_share";
	private boolean haveZan = false;// 有没有点过赞
	private Doc doc;
	/**
	 * Stays null until a DocDetailUpdateEvent for this doc arrives, so onShareClicked and
	 * playVideo check it before use.
	 */
	private DocDetail docDetail;
	private int screenWidthInPx;
	private BaoliaoGridAdapter adapter;

	/**
	 * Rebuilt on every call to addImageOnClickEvent, in the same order as the indexes that the
	 * onclick wrappers pass to openImage.
	 */
	private List<String> imageList;// 一个新闻中正文图片的集合
	/**
	 * The list and index that the opening list showed; onGoodClicked writes the new count into
	 * docs.get(position).
	 */
	private List<Doc> docs;
	/**
	 * Simple class name of the list fragment that opened this one; it picks which static list
	 * instance onGoodClicked refreshes.
	 */
	private String listFragmentClass;
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Registration lets onEventMainThread receive the loaded detail; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// Used as maxwidth in the image resize script and as the target width of the video preset
		// image.
		screenWidthInPx = DisplayUtil.getScreenWidthInPx(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState,
				R.layout.fragment_detail);
	}

	@Override
	@SuppressLint("InflateParams")
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The custom action bar is installed only when the caller asks for it.
		if (getArguments().getBoolean("showActionbar")) {
			ActionBar actionBar = getActivity().getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			View v = getLayoutInflater(savedInstanceState).inflate(
					R.layout.actionbar_title_rightimage, null);
			AQuery $ = new AQuery(v);
			// AQuery binds these clicks to methods by name, so onBackClicked and onShareClicked
			// must stay public under these names.
			$.id(R.id.iv_back).clicked(this, "onBackClicked");
			$.id(R.id.tv_title).text(R.string.actionbar_detail);
			$.id(R.id.iv_right)
					.image(R.drawable.btn_seletor_share)
					.clicked(this, "onShareClicked");
			actionBar.setCustomView(v);
		}

		// 读取被点击的新闻实例
		doc = (Doc) getArguments().getSerializable("doc");
		// Unchecked cast; docs and position are only read by onGoodClicked.
		docs = (List<Doc>) getArguments().getSerializable("docs");
		position = getArguments().getInt("position");
		listFragmentClass = getArguments().getString("listFragmentClass");
		// 设置actionbar文字
		$.id(R.id.tv_right).text(doc.getTopic());
		// 读取一个展示在顶部的二级目录
		GroupedCategory groupedCategory = DBManager.getInstance()
				.getGroupedCategoryById(doc.getGroupedCategoryId());
		// 设置标题
		String title = doc.getTopic();

		$.id(R.id.tv_title).text(title);
		// Builds "category name" plus two spaces plus the pretty time, or just the time when no
		// category with that id exists.
		StringBuilder subTitleSb = new StringBuilder();
		if (groupedCategory != null) {
			subTitleSb.append(groupedCategory.getName()).append("  ");
		}
		subTitleSb.append(DateTimeUtil.prettyTime(doc.getCreateDate()));
		$.id(R.id.tv_sub_title).text(subTitleSb.toString());
		doc.getSummary();
		// 获取WebView
		final WebView webView = $.id(R.id.wv_content).getWebView();
		WebSettings webSettings = webView.getSettings();
		// 设置编码
		webSettings.setDefaultTextEncodingName("utf-8");
		// 支持JS
		webSettings.setJavaScriptEnabled(true);
		// 启用存储
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Pages reach Js2Java as window.js2java; the image wrappers built in addImageOnClickEvent
		// call its openImage.
		webView.addJavascriptInterface(new Js2Java(), "js2java");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// 网页加载完毕
				super.onPageFinished(view, url);
			}
		});
		webView.setFocusable(true);

		// A null count shows the placeholder text, which onGoodClicked later tests to detect zero
		// praises.
		if (doc.getGoodNum() != null) {
			$.id(R.id.tv_good_bottom_right).text(doc.getGoodNum() + "");
			$.id(R.id.tv_praise_number).text(doc.getGoodNum() + "");
		} else {
			$.id(R.id.tv_good_bottom_right).text("还没有人赞过");
			$.id(R.id.tv_praise_number).text("还没有人赞过");
		}
		// The big icon and the small floating bar share one praise handler.
		$.id(R.id.iv_good_big).clicked(this, "onGoodClicked");
		$.id(R.id.layout_good_small).clicked(this, "onGoodClicked");
		((MyScrollView) $.id(R.id.scrollview).getView())
				.setOnScrollListener(this);
		// 添加收藏
		$.id(R.id.tv_add_favorite).clicked(this, "onAddFavoriteClicked");
		// 爆料
		adapter = new BaoliaoGridAdapter();

		// Grid taps go to onItemClick; the report form's send button calls send by name.
		$.id(R.id.grid).adapter(adapter).itemClicked(this);
		$.id(R.id.btn_send).clicked(this, "send");
		// 评论
		$.id(R.id.tv_feedback).clicked(this, "toComment");
		$.id(R.id.btn_comment).clicked(this, "sendComment");

		// 视频播放
		$.id(R.id.vv_video).clicked(this, "playVideo");
		// 获取咨询详情
		GetDocDetailTask getDocDetailTask = new GetDocDetailTask(
				getActivity(), doc.getGroupedCategoryId(), doc.getDocId());
		// The result is not returned here; the detail arrives later as a DocDetailUpdateEvent
		// handled on the main thread.
		getDocDetailTask.executeOnExecutor(Application.getThreadPool());
		// 统计阅读资讯
		StatisticsManager.tryStatistics(StatisticsManager.ACTION_CLICK_DOC,
				doc.getDocId());
	}

	private class Js2Java {

		public Js2Java() {
		}

		@JavascriptInterface
		public void openImage(String img) {
			Log.i("test", "@JavascriptInterface" + img);
			Intent intent = new Intent(getActivity(), FullScreenActivity.class);
			intent.putExtra("class",
					PictureViewPagerFragment.class.getSimpleName());
			intent.putExtra("images",
					(Serializable) imageList);
			intent.putExtra("position", img);
			startActivity(intent);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁webView,安静的关闭。
		$.id(R.id.wv_content).getWebView().destroy();
		$.id(R.id.wv_content_type9).getWebView().destroy();
		EventBus.getDefault().unregister(this);

	}

	@Override
	public void onScrollToBottom(int yPosition) {
		AQuery aq = $.id(R.id.layout_good_small);

		// The small praise bar shows once the scroll passes 120dp; at density 2 that is 240px.
		int threshold = DisplayUtil.dp2px(getActivity(), 120f);

		aq.visibility(yPosition > threshold ? View.VISIBLE : View.GONE);
	}

	/**
	 * Every registered detail fragment receives each event, so events for other docs are skipped.
	 * The recommend block and keyboard hiding below still run for every event, using the last
	 * stored docDetail.
	 */
	public void onEventMainThread(DocDetailUpdateEvent ev) {
		// 更新UI
		if (doc.getDocId().equals(ev.getData().getDocId())) {
			docDetail = ev.getData();

			// Only a positive count is shown; null or 0 shows the placeholder.
			if (docDetail.getGoodNum() != null && docDetail.getGoodNum() > 0) {
				$.id(R.id.tv_praise_number).text(docDetail.getGoodNum() + "");
				$.id(R.id.tv_good_bottom_right).text(docDetail.getGoodNum() + "");
			} else {
				$.id(R.id.tv_good_bottom_right).text("还没有人赞过");
				$.id(R.id.tv_praise_number).text("还没有人赞过");
			}
			// 视频
			if (!DocManager.TYPE_VIDEO.equals(docDetail.getType())) {
				$.id(R.id.vv_video).gone();
			} else {
				$.id(R.id.vv_video).visible();

			}
			// The preset image is requested at screen width, and its scale type becomes
			// CENTER_CROP only when a bitmap arrived with HTTP status 200.
			$.id(R.id.iv_preset).image(docDetail.getVideoImageUrl(), false, true, screenWidthInPx, 0, new BitmapAjaxCallback() {

				@Override
				protected void callback(String url, ImageView iv, Bitmap bm,
						AjaxStatus status) {
					super.callback(url, iv, bm, status);
					if(bm != null && status.getCode() == 200){
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}});

			// Must run after docDetail is assigned, because changeBodyImageURL reads its large
			// image link.
			loadWvContent(ev.getData().getContent());
 		}

		if (docDetail != null && docDetail.getRecommend() != null
				&& docDetail.getRecommend()) {
			$.id(R.id.ll_zhengji).visible();
		} else {
			$.id(R.id.ll_zhengji).gone();
		}
		// 无论视频还是其他什么，隐藏软件键盘
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * Type 9 content is treated as a link: the first anchor's href is loaded directly and the
	 * title and subtitle are hidden. Other content is wrapped into a full HTML page.
	 */
	private void loadWvContent(String docContent) {
		if (doc.getType() == 9) {
			String url = getFirstHref(docContent);
			final WebView webView = $.id(R.id.wv_content).getWebView();
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			
			// If getFirstHref finds no double-quoted href, it returns the whole content, which is
			// then loaded as the URL.
			webView.loadUrl(url.trim());
			webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			// 隐藏标题和子标题
			$.id(R.id.tv_title).visibility(View.GONE);
			$.id(R.id.tv_sub_title).visibility(View.GONE);
		} else {
			Logger.pLog("type != 9");
			// 添加数据
			String body = addBodyTag(getActivity(), docContent);

			// 显示视图
			$.id(R.id.wv_content).visibility(View.VISIBLE);
			$.id(R.id.wv_content).getWebView()
					.setWebViewClient(new WebViewClient() {
						// Returning true stops the WebView from navigating; tapped links open in
						// an external app through ACTION_VIEW.
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							startActivity(intent);
							return true;
						}

					});
			$.id(R.id.wv_content)
					.getWebView()
					.loadDataWithBaseURL(
							"file://"
									+ Environment
											.getExternalStorageDirectory()
											.getAbsolutePath(), body,
							"text/html", "utf-8", null);
		}
	}

	/**
	 * Puts the ResizeImage script and a CSS rule capping images at 100% width in the head, so the
	 * onload handlers added by addImgTag can call that script once each image loads.
	 */
	private String addBodyTag(Context context, String newContent) {
		String pre = "<html><head>" + "<style type=\"text/css\">img\n"
				+ "			{ \n"
				+ "				vertical-align:middle; \n"
				+ "				max-width: 100%; \n"
				+ "				height:auto !important; /*优先使用此高度设置*/ \n"
				+ "				margin:0 0 0 0; \n"
				+ "				padding:0; \n"
				+ "				margin-left:0 em;\n" + "			}"
				+ "</style>" + resizeImageScript(context) + "</head><body><div>";
		String end = "</div></body></html>";

		return pre + addImgTag(newContent) + end;
	}

	// 增加图片自适应屏幕宽度
	private String addImgTag(String s) {
		// Every "<img" gains an onload call, e.g. "<img src=" becomes "<img
		// onload=\"ResizeImage(this);\" src=".
		return addImageOnClickEvent(s.replace("<img",
				"<img  onload=\"ResizeImage(this);\" "));
	}

	private String addImageOnClickEvent(String s) {
		imageList = new LinkedList<String>();
		// Only self-closing tags ending in "/>" match; an img tag ending in a plain ">" is neither
		// collected nor wrapped.
		Pattern p = Pattern.compile("<img[^>]*/>");
		Matcher m = p.matcher(s);
		int i = 0;
		while (m.find()) {
			String image = m.group();
			int index = image.indexOf("src=");
			// A quoted src is cut at the next double quote, e.g. src="a.jpg" gives a.jpg. An
			// unquoted one is cut at the next space, e.g. "src=a.jpg />" gives a.jpg. index is
			// always above 0 because a match starts with "<img".
			if (image.contains("src=\"")) {
				index = image.indexOf("src=\"");
				if (index > 0) {
					String src = image.substring(index + 5);
					src = src.substring(0, src.indexOf("\""));
					imageList.add(src);
				}
			} else if (index > 0) {
				String src = image.substring(index + 4);
				src = src.substring(0, src.indexOf(" "));
				imageList.add(src);
			}
			// The index is quoted so the page passes it to openImage as a JavaScript string.
			String parameter = "'" + i + "'";
			s = s.replace(image, "<a onclick=\"window.js2java.openImage("
					+ parameter + "); \">" + image + "</a>");
			i++;
		}
		// With exactly one body image, every occurrence of its URL is swapped for the detail's
		// large image link.
		if(imageList != null && imageList.size() == 1){
			s = changeBodyImageURL(s, imageList.get(0));
		}
		return s;
	}
	
	/**
	 * Leaves the text unchanged when the detail has no large image link.
	 */
	private String changeBodyImageURL(String originalString,
			String originalURL) {
		String targetURL = docDetail.getLargeImageHref();
		if(targetURL != null){
			return originalString.replace(originalURL, targetURL);
		}
		return originalString;	
	}

	/**
	 * Reads only the first <a …> tag and only a double-quoted href, e.g. '<a href="page.html">'
	 * gives page.html; otherwise the input comes back unchanged.
	 */
	private String getFirstHref(String s) {

		Pattern p = Pattern.compile("<a[^>]*>");
		Matcher m = p.matcher(s);
		if (m.find()) {
			String anchor = m.group();
			int index = anchor.indexOf("href=");
			if (anchor.contains("href=\"")) {
				index = anchor.indexOf("href=\"");
				if (index > 0) {
					String href = anchor.substring(index + 6);
					href = href.substring(0, href.indexOf("\""));
					return href;
				}
			}

		}

		return s;
	}

	/**
	 * 从javascript实现图片自适应(scale,androiod 2.x 4.x 兼容),
	 */
	private String resizeAllImageScript() {
		StringBuilder s = new StringBuilder();
		s.append("<script language=\"javascript\" type=\"text/javascript\">");
		s.append("var imgs=document.getElementsByTagName('img');");
		s.append("for(var i=0;i<imgs.length;i++){");
		s.append("ResizeImage(imgs[i]);");
		s.append("}");
		s.append("</script>");
		return s.toString();
	}

	private String resizeImageScript(Context context) {
		// The script scales any image wider than maxwidth and keeps its ratio: 1600x1200 with
		// maxwidth 1080 becomes 1080x810. Narrower images keep their size but get both dimensions
		// pinned with !important.
		String maxWidthScript = "var maxwidth=" + screenWidthInPx + ";";

		return "<script language=\"javascript\" type=\"text/javascript\">function ResizeImage(myimg) {var oldwidth;var width=myimg.width;var height=myimg.height;"
				+ maxWidthScript
				+ "var minwidth=maxwidth/3; if(width > maxwidth){     oldwidth = width;     width = maxwidth;     height = height * maxwidth / oldwidth; };myimg.width = width;myimg.height = height;myimg.style.cssText = 'width:'+width+'px !important;height:'+height+'px !important';}</script>";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the last grid cell opens the cropper, with request code 1; other cells do nothing.
		if (position == adapter.getCount() - 1) {
			Intent intent = new Intent(getActivity(), ImageCrop.class);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result carrying data adds its imagePath to the grid, whatever the request code.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String imagePath = data.getStringExtra("imagePath");

			adapter.addPhoto(imagePath);
		}
	}

	public void onBackClicked() {
		getActivity().finish();
	}

	/*
	 * 获取分享内容
	 */
	public void onShareClicked() {
		// Sharing needs the loaded detail, so it is refused with a toast until the event arrives.
		if (docDetail == null) {
			Toaster.showShort(getActivity(), R.string.msg_loading_docdetail);
			return;
		}
		// An existing dialog under the same tag is shown again; arguments are set only on a newly
		// created one.
		DialogFragment fragment = (DialogFragment) getChildFragmentManager()
				.findFragmentByTag(TAG_DIALOG_SHARE);
		if (fragment == null) {
			fragment = new ShareDialogFragment();

			Bundle args = new Bundle();
			args.putSerializable("doc", doc);
			args.putSerializable("docDetail", docDetail);
			fragment.setArguments(args);
		}
		fragment.show(getChildFragmentManager(), TAG_DIALOG_SHARE);
	}

	/**
	 * 赞
	 */
	public void onGoodClicked() {
		// A false result from tryEvaluateDoc means this doc was already praised, so nothing
		// changes but the toast.
		boolean flag = DocManager.tryEvaluateDoc(true, doc.getDocId());
		String num;
		if (flag) {
			// The new count comes from the displayed text: the placeholder becomes "1", and "41"
			// becomes "42".
			num = $.id(R.id.tv_praise_number).getText().toString();
			if (num.contains("还没有人赞过")) {
				num = "1";
				haveZan = true;
			} else {
				Integer i = new Integer(num);
				i++;
				num = i.toString();
				haveZan = true;
			}
			$.id(R.id.tv_good_bottom_right).text(num + "");
			$.id(R.id.tv_praise_number).text(num + "");
			Toaster.showShort(getActivity(), "已赞");// 赞完之后更新赞的数值

			// String.valueOf turns a null class name into "null", which falls to default instead
			// of throwing in the switch.
			switch (String.valueOf(listFragmentClass)) {// 从首页轮播或收藏打开时为null
			case "DocListFragment":
				if (DocListFragment.docListFragment != null) {
					Integer i = new Integer(num);
					// Writes the count into the cached list entry and pushes the whole list back
					// to the list fragment so its row matches.
					docs.get(position).setGoodNum(i);
					DocListFragment.docListFragment.refreshData(docs);
				}
				break;
			case "DocDynamicListFragment":
				if (DocDynamicListFragment.docDynamicListFragment != null) {
					Integer i = new Integer(num);
					docs.get(position).setGoodNum(i);
					DocDynamicListFragment.docDynamicListFragment
							.refreshData(docs);
				}
				break;

			default:
				break;
			}
		} else {
			Toaster.showShort(getActivity(), "您已赞过了");
		}
	}

	/**
	 * 将新闻添加到收藏
	 */
	public void onAddFavoriteClicked() {
		// Favorites are keyed by docId, so a second add only shows a toast.
		boolean isFavoriteDoc = DBManager.getInstance().isExistFavorite(
				doc.getDocId());
		if (isFavoriteDoc) {
			Toaster.showShort(getActivity(), "已收藏");
		} else {
			// Saves the summary doc (not the detail) with the current time.
			Favorite favorite = new Favorite(doc,
					new Date(System.currentTimeMillis()));
			DBManager.getInstance().addFavorite(favorite);
			Toaster.showShort(getActivity(), "添加收藏成功");

		}
	}

	/**
	 * Phone and author are required, but the description may be empty. Photos come from the grid
	 * adapter, and the report is sent under catalog "collect"; on success (what above 0) the
	 * activity closes.
	 */
	public void send() {
		String content = $.id(R.id.et_picturedesc).getText().toString();
		String phone = $.id(R.id.et_phone).getText().toString();
		String author = $.id(R.id.et_author).getText().toString();
		if (TextUtils.isEmpty(phone)) {
			Toaster.showShort(getActivity(), R.string.hint_phone2);
			return;
		}
		if (TextUtils.isEmpty(author)) {
			Toaster.showShort(getActivity(), R.string.hint_author2);
			return;
		}
		News news = new News();
		news.setContent(content);
		news.setPhone_num(phone);
		news.setProvide_name(author);
		news.setPhotos(adapter.getPhotos());
		news.setCatalog("collect");
		BrokeTheNewsTask task = new BrokeTheNewsTask(getActivity(), news);
		task.setListener(task.new AsyncTaskListener(task) {
			@Override
			public void onPostExecute(Message msg) {
				if (msg.what > 0) {
					Toaster.showShort(getActivity(), "发送成功");
					getActivity().finish();
				} else {
					Toaster.showShort(getActivity(), "发送失败");
				}
			}
		});
		task.executeOnExecutor(Application.getThreadPool());
	}

	public void sendComment() {
		String content = $.id(R.id.et_comment).getText().toString() + "";
		// Only an empty string is rejected; whitespace-only text is sent.
		if (content.isEmpty() == false) {
			CommentTask task = new CommentTask(getActivity(), doc.getDocId(),
					content);
			task.setListener(task.new AsyncTaskListener(task) {
				@Override
				public void onPostExecute(Message msg) {
					super.onPostExecute(msg);
					// Only what equal to 1 counts as success, which clears the field and hides the
					// comment panel.
					if (msg.what == 1) {
						$.id(R.id.et_comment).text("");
						$.id(R.id.ll_comment).gone();
						Toaster.showShort(getActivity(), "发送成功");
					} else {
						Toaster.showShort(getActivity(), "发送失败");
					}
				}
			});
			task.executeOnExecutor(Application.getThreadPool());
		} else {
			Toaster.showShort(getActivity(), "评论内容不能为空");
		}
	}

	/**
	 * Shows the comment panel and focuses its field for typing.
	 */
	public void toComment() {
		$.id(R.id.ll_comment).visible();
		$.id(R.id.et_comment).getEditText().requestFocus();

	}

	public void playVideo() {
		if (docDetail != null) {
			String videoUrls = docDetail.getVideoUrl();
			// 地址是字符串的url
			videoUrls = videoUrls.substring(1, videoUrls.length() - 1);
			String[] urls = videoUrls.split(",");
			if (urls.length > 0) {// 播放视频
				Intent intent = new Intent(getActivity(), VideoActivity.class);
				// 将视频链接地址传递过去
				intent.putExtra("uri",
						urls[0]);
				intent.putExtra("title", docDetail.getTopic());
				startActivity(intent);
			}
		}
	}
}
