/*
 * Shows a bottom sheet of share targets for one document and sends the document to WeChat, WeChat
 * Moments, Sina Weibo or Tencent Weibo through ShareSDK, or to an email app or the clipboard. The
 * document and its optional detail come from the fragment arguments when the view is created, and
 * getShareParams builds the common payload from them. ShareSDK reports each result back through
 * onComplete, onError or onCancel. These pack the outcome into a Message and pass it to
 * handleMessage, which closes the progress dialog and may toast the result. The SDK is started in
 * onCreate and stopped in onDestroy.
 */
package com.torrelix.xhsjphone.fragment.dialog;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.androidquery.AQuery;
import com.github.kevinsawicki.wishlist.Toaster;
import com.torrelix.xhjxphone.R;
import com.torrelix.xhsjphone.manager.StatisticsManager;
import com.torrelix.xhsjphone.model.Doc;
import com.torrelix.xhsjphone.model.DocDetail;
import com.torrelix.xhsjphone.util.InflateUtil;

import java.util.HashMap;

public class ShareDialogFragment extends DialogFragment implements PlatformActionListener, Handler.Callback {
	/**
	 * AQuery bound to the dialog's root view, used to add the share items under R.id.container.
	 */
	private AQuery $;
	/**
	 * Optional detail: getShareParams, toEmail and toLink fall back to the doc's own URL when it
	 * is null.
	 */
	private DocDetail docDetail;
	private Doc doc;
	private ProgressDialog shareTips;
	/**
	 * Decides whether handleMessage shows a result toast; the WeChat paths set it false and the
	 * Weibo paths set it true.
	 */
	private boolean isShow = true;

	/**
	 * Turns a ShareSDK action code into a label for the log in handleMessage; any code not listed
	 * gives "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		}
		return "UNKNOWN";
	}

	/**
	 * Each call records statistics event "162" for the doc, then builds fresh params, so every
	 * share attempt is counted once.
	 */
	private Platform.ShareParams getShareParams() {
		StatisticsManager.tryStatistics("162", doc.getDocId());
		cn.sharesdk.framework.Platform.ShareParams shareParams = new cn.sharesdk.framework.Platform.ShareParams();
		shareParams.setTitle(doc.getTopic());
		shareParams.setText(doc.getTopic());
		// Plain-text share when there is no detail or no summary, for example a null docDetail
		// gives "topic : doc URL"; the non-short-circuit | still calls doc.getSummary() in every
		// case.
		if (docDetail == null | doc.getSummary() == null) {
			String url = docDetail == null ? doc.getMobileHtmlUrl() : docDetail.getMobileHtmlUrl();
			shareParams.setText(doc.getTopic() + " : " + url);
			// 纯文本分享
			shareParams.setShareType(1);
		} else {
			// Here docDetail and the summary are both non-null; the summary's HTML is stripped, so
			// "<b>A</b>" becomes "A : " plus the detail URL.
			shareParams.setText(Html.fromHtml(doc.getSummary()).toString() + " : " + docDetail.getMobileHtmlUrl());
			// 网页分享
			shareParams.setShareType(4);
			String url = docDetail.getMobileHtmlUrl();
			// The link fields prefer the detail URL and use the doc URL only when the detail has
			// none.
			if (url == null) {
				url = doc.getMobileHtmlUrl();
			}
			shareParams.setUrl(url);
			shareParams.setTitleUrl(url);
		}
		return shareParams;

	}

	@Override
	public boolean handleMessage(Message msg) {
		// arg1 holds the outcome code (1 complete, 2 error, 3 cancel) set by the listener methods;
		// arg2 holds the ShareSDK action.
		String text = actionToString(msg.arg2);
		String toast = "";
		Log.e("ShareDialogFragment", text + "  " + msg.arg1);
		switch (msg.arg1) {
		case 1: {
			// 成功
			Platform plat = (Platform) msg.obj;
			text = plat.getName() + " completed at " + text;
			toast = getString(R.string.share_completed);
		}
			break;
		case 2: {
			// For errors msg.obj is the Throwable from onError, and the toast is picked by its
			// simple class name; both WeChat exception names give the same "client unavailable"
			// text.
			String result = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(result)) {
				toast = getString(R.string.wechat_client_inavailable);
			} else if ("WechatTimelineNotSupportedException".equals(result)) {
				toast = getString(R.string.wechat_client_inavailable);
			} else {
				toast = getString(R.string.share_failed);
			}
			text = toast;
		}
			break;
		case 3: {
			// 取消
			Platform plat = (Platform) msg.obj;
			text = plat.getName() + " canceled at " + text;
			toast = getString(R.string.share_canceled);
		}
			break;
		// Unknown outcome codes leave toast empty.
		default:
			text = "";
			break;
		}
		// Closes the progress dialog opened by the Weibo paths whatever the outcome.
		if (shareTips != null && shareTips.isShowing()) {
			shareTips.dismiss();
		}
		Log.i("ShareDialogFragment", text);
		if (isShow) {
			Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			switch (requestCode) {
			case 1:
				this.dismiss(); 
				break;
			case 2:
				this.dismiss(); 
				break;
			}
		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Log.e("ShareDialogFragment", "onCancel");
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {

		Log.e("ShareDialogFragment", "onComplete");
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No frame, half-transparent theme, so only the inflated share panel is visible.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.HalfTransparentDialogTheme);
		// 初始化 ShareSDK
		ShareSDK.initSDK(getActivity());
		shareTips = new ProgressDialog(getActivity());
		// The progress dialog cannot be dismissed by the user; handleMessage is the only place in
		// this class that closes it.
		shareTips.setCancelable(false);
		shareTips.setMessage(getString(R.string.sharing));
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The panel sits at the bottom, full width, slides in with AnimBottomPush and stays open
		// on outside taps.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		lp.windowAnimations = R.style.AnimBottomPush;
		getDialog().getWindow().setAttributes(lp);
		return inflater.inflate(R.layout.frament_dialog_share, container);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK();
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Log.e("ShareDialogFragment", "onError");
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// "doc" must be present because every share path reads it; "docDetail" may be absent.
		doc = (Doc) getArguments().getSerializable("doc");
		docDetail = (DocDetail) getArguments().getSerializable("docDetail");
		$ = new AQuery(view);
		$.id(R.id.container);
		// 微信
		InflateUtil.addChildViewWithImage(getActivity(), $, R.layout.layout_share_item, R.string.label_weixin,
				R.drawable.logo_wechat).id(R.id.layout).clicked(ShareDialogFragment.this, "toWeixin");
		InflateUtil.addChildViewWithImage(getActivity(), $, R.layout.layout_share_item, R.string.label_pengyouquan,
				R.drawable.logo_wechatmoments).id(R.id.layout).clicked(ShareDialogFragment.this, "toPengyouquan");
		InflateUtil.addChildViewWithImage(getActivity(), $, R.layout.layout_share_item, R.string.label_sina_weibo,
				R.drawable.logo_sinaweibo).id(R.id.layout).clicked(ShareDialogFragment.this, "toWeibo");
		InflateUtil.addChildViewWithImage(getActivity(), $, R.layout.layout_share_item, R.string.label_tencent_weibo,
				R.drawable.logo_tencentweibo).id(R.id.layout)
				.clicked(ShareDialogFragment.this, "toTencentWeibo");

		InflateUtil.addChildViewWithImage(getActivity(), $, R.layout.layout_share_item, R.string.label_email_detail,
				R.drawable.logo_email).id(R.id.layout).clicked(ShareDialogFragment.this, "toEmail");
		InflateUtil.addChildViewWithImage(getActivity(), $, R.layout.layout_share_item, R.string.label_copy_link,
				R.drawable.btn_seletor_link).id(R.id.layout).clicked(ShareDialogFragment.this, "toLink");
	}

	public void toEmail() {
		// Sends the topic as subject and the summary plus URL as body through the system chooser.
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		// 设置邮件默认标题
		it.putExtra(Intent.EXTRA_SUBJECT, doc.getTopic());
		// 设置要默认发送的内容
		it.putExtra(Intent.EXTRA_TEXT, doc.getSummary() + " " + (docDetail == null ? doc.getMobileHtmlUrl() : docDetail.getMobileHtmlUrl()));
		// 调用系统的邮件系统
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(it, "通过邮件分享"));
	}

	public void toLink() {
		ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = null;
		// With no detail the doc's own URL is copied. When there is no mobile URL, the small image
		// link is copied instead.
		if (docDetail == null) {
			clip = ClipData.newPlainText(doc.getTopic(), doc.getMobileHtmlUrl());
		} else if (docDetail.getMobileHtmlUrl() == null) {
			clip = ClipData.newPlainText(docDetail.getTopic(), docDetail.getSmallImageHref());
		} else {
			clip = ClipData.newPlainText(docDetail.getTopic(), docDetail.getMobileHtmlUrl());
		}
		cm.setPrimaryClip(clip);
		Toaster.showShort(getActivity(), "已经复制到粘贴板");
	}

	public void toPengyouquan() {
		// The result toast is turned off for Moments, and no progress dialog is shown.
		isShow = false;
		cn.sharesdk.framework.Platform.ShareParams shareParams = getShareParams();
		Platform plat = ShareSDK.getPlatform("WechatMoments");
		plat.setPlatformActionListener(this);
		// Forces web-page type even when getShareParams chose plain text, and adds the doc's
		// middle image.
		shareParams.setShareType(4);
		shareParams.setImageUrl(doc.getMiddleImageHref());
		plat.share(shareParams);
	}

	public void toTencentWeibo() {
		cn.sharesdk.framework.Platform.ShareParams shareParams = getShareParams();
		Platform plat = ShareSDK.getPlatform(TencentWeibo.NAME);
		plat.setPlatformActionListener(this);
		plat.share(shareParams);
		// The progress dialog opens after share() is called and stays up until a result reaches
		// handleMessage.
		if (shareTips != null && !shareTips.isShowing()) {
			shareTips.show();
			isShow = true;
		}
	}

	public void toWeibo() {
		cn.sharesdk.framework.Platform.ShareParams shareParams = getShareParams();
		Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		plat.setPlatformActionListener(this);
		plat.share(shareParams);
		if (shareTips != null && !shareTips.isShowing()) {
			shareTips.show();
			isShow = true;
		}
	}

	public void toWeixin() {
		// Same as Moments but without an image: the toast is off and the web-page type is forced.
		isShow = false;
		cn.sharesdk.framework.Platform.ShareParams shareParams = getShareParams();
		Platform plat = ShareSDK.getPlatform("Wechat");
		plat.setPlatformActionListener(this);
		shareParams.setShareType(4);
		plat.share(shareParams);
	}
}
