/*
 * Stand-in for the Share SDK's Tencent Weibo platform (cn.sharesdk.tencent.weibo.TencentWeibo),
 * not the real SDK: only its platform name.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
