/*
 * Stand-in for the Share SDK's Platform (cn.sharesdk.framework.Platform), not the real SDK:
 * share() keeps the platform and what was shared in Platform.shares (for tests) and reports
 * completion of the share action (9) to the listener.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Platform {
	public static final int ACTION_SHARE = 9;
	/** every share made, oldest first */
	public static final List<Platform> shares = new CopyOnWriteArrayList<Platform>();

	private final String name;
	private PlatformActionListener listener;
	/** what this platform was asked to share */
	public ShareParams params;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		this.params = params;
		shares.add(this);
		listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}

	public static class ShareParams {
		public String title;
		public String text;
		public int shareType;
		public String url;
		public String titleUrl;
		public String imageUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
