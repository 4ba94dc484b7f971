/*
 * Builds the string URLs the app sends to its server, as static methods over a few fixed
 * constants: the API host, the interface version, the language type, the app id and a page size of
 * 20. Most paths follow the pattern host + /app/ + version + / + app id, then a resource. Paged
 * list URLs take pn from a wrapper's getNumber() and ps from docPageSize. Some builders read
 * device data from Application.getInstance() or the login certificate, so those must be available
 * when the builders are called. No method here changes any of the fields.
 */
package com.torrelix.xhsjphone.config;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.torrelix.xhsjphone.Application;
import com.torrelix.xhsjphone.manager.GroupedCategoryManager;
import com.torrelix.xhsjphone.model.GroupedCategoryWrapper;
import com.torrelix.xhsjphone.model.PageWrapper;
import com.torrelix.xhsjphone.model.UserCertificate;
import com.torrelix.xhsjphone.util.LoginHelper;
import com.torrelix.xhsjphone.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Config {
	
	/**
	 * Prefix of every URL built here except getBrokeTheNewsURL, which returns a separate host.
	 * Paths appended to it begin with a slash.
	 */
	private static final String APIHost = "http://mobile.newssite.example/xhjxphone/aicnew";

    private static final String languageType = "1";//语言类型
	
	private static final String apiVersoin = "v1";//移动端接口的版本  v1
	
	/**
	 * Fills the app-id path segment of most URLs and the askId parameter of the statistics URL.
	 */
	private static Long appId = 130001L;//APP的ID

	/**
	 * Used as ps in each paged URL. The page number itself comes from the caller's wrapper.
	 */
	private static int docPageSize = 20;//查询新闻时默认的分页大小
	
	private static final String appRootDir = "/xhjx";
	
	/*
	 * 应用程序数据所在的根目录。
	 */
	public static String getAppRootDir(){
		// Resolved on each call rather than cached. The result has no trailing slash, so a file
		// name appended to it needs its own leading slash.
		return Environment.getExternalStorageDirectory().getAbsolutePath()+appRootDir;
	}
	
	public static Long getAppId() {
		return appId;
	}

	/*
	 * 首页所有栏目的 json
	 */
	public static String getIndexGroupedCategoryJsonURL() {
		// With the constants above the path part is /app/v1/130001/tree?languageType=1.
		return APIHost + "/app/" + apiVersoin + "/" + appId + "/tree?languageType="+languageType;
	}

	/*
	 * 多个套红新闻的列表，需要传的参数：pn,ps
	 */
	public static String getGroupedCategoryListURL(
			GroupedCategoryWrapper groupedCategoryWrapper) {
		// The wrapper supplies both the category id in the path and the page number. For id 7 and
		// number 3 the tail is /tree/7?pn=3&ps=20.
		return APIHost + "/app/" + apiVersoin + "/" + appId + "/tree/"
				+ groupedCategoryWrapper.getId() + "?pn="
				+ groupedCategoryWrapper.getNumber() + "&ps=" + docPageSize;
	}

	/*
	 * 根据id到服务端查询最新的新闻详细信息.
	 */
	public static String getDocDetailURL(Long groupedCategoryId, Long docId) {
		// Both ids go into the path with the category first, giving /tree/{category}/{doc}.
		return APIHost + "/app/" + apiVersoin + "/" + appId + "/tree/" + groupedCategoryId
				+ "/" + docId;
	}
	
	public static String getIndexJsonURL() {
		return APIHost + "/app/" + apiVersoin + "/" + appId + "/getAllJson";
	}

	/*
	 * 获取app应用的URL.
	 */
	public static CharSequence getAppInfoURL() {
		return APIHost + "/app/" + apiVersoin + "/" + appId;
	}
	
	/*
	 * 拼接大图片的URL链接
	 */
	public static String getLargeImageHref(String picHref) {
		// picHref is appended without a separator, so it must start with a slash. The same holds
		// for getTopListPicURL.
		return APIHost + picHref;
	}

	/*
	 * 拼接最新数据图片的URL链接
	 */
	public static String getTopListPicURL(String picHref) {
		return APIHost + picHref;
	}
	
	/*
	 * 获取最新数据
	 */
	public static String getTopListURL() {
		return APIHost + "/app/" + apiVersoin + "/" + appId + "/index";
	}

	/*
	 * 发生状态到服务器.
	 */
	public static String getStatisticsMeterialURL(String actionId,
			Long docId) {
		Application application = Application.getInstance();
		UserCertificate uc = LoginHelper.getCertificate();
		// loginName, IP, MAC and device model are percent-encoded with the platform default
		// charset, while IMEI, actionId and appId are appended as they are. The certificate is
		// dereferenced at once, so one must be returned by LoginHelper.
		String uri = "/addStatisticsMeterial?" + "loginName="
				+ URLEncoder.encode(uc.getUsername()) + "&IP="
				+ URLEncoder.encode(application.getIpAddress()) + "&MAC="
				+ URLEncoder.encode(application.getMacAddress()) + "&phone="
				+ URLEncoder.encode(android.os.Build.MODEL) + "&IMEI="
				+ application.getIMEI() + "&actionId=" + actionId + "&askId="
				+ Config.appId + "&doId=";
		// docId is appended after the host prefix is put in front, so it becomes the value of the
		// final doId parameter. A null docId becomes the text null.
		uri = APIHost + uri + docId;
		return uri;

	}

	/*
	 * 发生评价到服务器.
	 */
	public static CharSequence getEvaluateDocURL(boolean isPraise, Long docId) {
		String method;
		// The flag only picks the path, and both variants end with the doc id.
		if (isPraise) {
			method = "/upGroupedCategoryRelation/";
		} else {
			method = "/downGroupedCategoryRelation/";
		}
		return APIHost + method + docId;

	}
	
	//动态栏目的新闻列表
	public static String getDynamicDocListURL(String tabName,
			PageWrapper pageWrapper) {
		StringBuilder sb = new StringBuilder();
		sb.append(APIHost).append("/app/").append(apiVersoin).append("/")
				.append(appId).append("/tree/");
		// The tab name picks one of three endpoints. Any other name, including null, falls to the
		// subscription branch, which also sends IEMI and an r parameter set to Math.random(), so
		// successive calls yield different URLs.
		if (GroupedCategoryManager.DYNAMIC_CATALOG_HOT.equals(tabName)) {
			sb.append("getOneWeekAppNews?").append("pn=")
					.append(pageWrapper.getNumber()).append("&ps=")
					.append(docPageSize);
		} else if (GroupedCategoryManager.DYNAMIC_CATALOG_NEWEST.equals(tabName)) {
			sb.append("getAppNews?").append("pn=")
					.append(pageWrapper.getNumber()).append("&ps=")
					.append(docPageSize);
		} else {
			//获取的新闻的类型替换（自媒体，订阅...）
			sb.append("getAppLmdyNews?").append("pn=")
					.append(pageWrapper.getNumber()).append("&ps=")
					.append(docPageSize).append("&IEMI=")
					.append(Application.getInstance().getIMEI())
					.append("&r=").append(Math.random());
		}
		return sb.toString();
	}

	public static String getQuestionUrl(String userName) {
		// Uri.encode leaves unreserved characters alone and percent-encodes the rest as UTF-8.
		return APIHost
				+ "/getQuestion?"
				+ "loginName="
				+ Uri.encode(userName)
				+ "";
		
	}

	public static String getRegisterUrl() {
		return APIHost + "/regist";
	}
	
	/*
	 * 找回密码的URL，各参数经URL编码.
	 */
	public static String findPasswordUrl(String loginName, String password,
			String answer) {
		// Each value is encoded separately, so an & or = inside one cannot split the query into
		// extra parameters.
		String url = APIHost + "/findPassword?" + "loginName=" + Uri.encode(loginName)
				+ "&password=" + Uri.encode(password) + "&code=" + Uri.encode(answer) + "";
		return url;
	}

	/*
	 * 修改密码的URL，新密码经Base64编码，再经URL编码.
	 */
	public static String getUpdatePasswordUrl(String newPassword) {
		return APIHost + "/updatePassword?" + "password="
				+ Uri.encode(StringUtil.base64Encode(newPassword)) + "";
	}

	/*
	 * 校验密码问题答案的URL.
	 */
	public static String regexAnswerUrl() {
		return APIHost + "/regexAnswer";
	}

	/*
	 * 广告图片的链接.
	 */
	public static String getHomeAdImageInfoUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(APIHost);
		// Path is /advert/{appId}/0. Unlike most URLs here it has no /app/ or version segment.
		sb.append("/advert/").append(appId).append("/").append("0");
		return sb.toString();
	}

	/*
	 * 服务上获取个人信息URL.
	 */
	public static String getUserInfoURL() {
		return APIHost + "/getUserInfo";
	}

	/*
	 * 注册推送信息.
	 */
	public static CharSequence getEnablePNURL() {
		int flgu = 2;
		// Path is /regeditToken/{appId}/2, with the 2 held in flgu.
		return APIHost + "/regeditToken/" + appId + "/" + flgu;
	}

	/*
	 * 订阅或取消订阅栏目的URL
	 */
	public static String getsubscibeURL(Long tabid, boolean doSubscibe) {
		StringBuilder sb = new StringBuilder();
		sb.append(APIHost).append("/addLmdy/").append(appId).append("/")
				.append(tabid).append("/");
		// The flag becomes the last path segment, 1 to subscribe and 0 to cancel, and the device
		// IMEI follows as the IEMI query parameter.
		if (doSubscibe) {
			sb.append("1");
		} else {
			sb.append("0");
		}
		sb.append("?IEMI=")
				.append(Application.getInstance().getIMEI());

		return sb.toString();
	}
	
	/*
	 * 根据标题搜索该APP对应的资讯（新闻）信息
	 */
	public static String getGroupCategorySearchURL(String keyWord,
			GroupedCategoryWrapper groupedCategoryWrapper) {
		StringBuilder sb = new StringBuilder();
		// A fixed 140006 segment sits between the app id and tree in this path.
		sb.append(APIHost).append("/app/").append(apiVersoin).append("/")
				.append(appId).append("/140006/tree/searchDocTitle?docTitle=");
			try
			{
				// The keyword is encoded twice, first as UTF-8 and then again with the platform
				// default. A space becomes + and then %2B, and a %E4 from the first pass becomes
				// %25E4.
				String searchWorld = URLEncoder.encode(keyWord, "utf-8");
			    searchWorld = URLEncoder.encode(searchWorld);
			    sb.append(searchWorld);
				sb.append("&pn=").append(groupedCategoryWrapper.getNumber())
						.append("&ps=").append(docPageSize);

			} catch (UnsupportedEncodingException e1) {

				e1.printStackTrace();
				// Returns null when UTF-8 is reported unsupported, so callers must handle a null
				// URL.
				return null;
			}
		return sb.toString();
	}

	public static String getBrokeTheNewsURL() {
		// The only URL here not built on APIHost.
		return "http://www.newsupload.example/servlet/MulServlet";
	}

	public static String getAddDiscussURL() {
		return APIHost + "/addDiscuss";
	}
	
	/*
	 * 统计数据上传的URL
	 */
	public static String getCountUrl() {
		// Same endpoint as getStatisticsMeterialURL, but without any query parameters.
		return APIHost+"/addStatisticsMeterial";
	}
}
