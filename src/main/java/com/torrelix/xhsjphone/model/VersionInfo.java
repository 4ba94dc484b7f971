/*
 * Holds a version's download URL and integer version number, and gives the local path for the
 * downloaded APK.
 */
package com.torrelix.xhsjphone.model;

import com.torrelix.xhsjphone.config.Config;

import java.io.Serializable;

/**
 * @Description: 版本信息
 */
public class VersionInfo implements Serializable {
	// APK文件路径
	public String getAPKFileName() {
		// The path is built on each call rather than stored in a field, so it is not part of the
		// serialized state.
		return Config.getAppRootDir() + "/xhs.apk";
	}

	private String url;
	private int version;

	public String getUrl() {
		return url;
	}

	public int getVersion() {
		return version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
