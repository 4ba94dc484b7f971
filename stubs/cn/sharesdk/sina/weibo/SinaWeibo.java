/*
 * Stand-in for the Share SDK's Sina Weibo platform (cn.sharesdk.sina.weibo.SinaWeibo), not the
 * real SDK: only its platform name.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
