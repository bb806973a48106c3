// Stand-in for Umeng's social SDK share service: no platform can be reached here, so openShare
// shows a plain dialog listing the platforms in the order set and the content set.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}

	/**
	 * forceLogin is ignored here; in Umeng's SDK it decides whether the user must log in before
	 * sharing.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		StringBuilder platforms = new StringBuilder();
		for (SHARE_MEDIA platform : config.getPlatformOrder()) {
			platforms.append(platform).append('\n');
		}
		new AlertDialog.Builder(activity).setTitle("分享")
				.setMessage(platforms + "\n" + shareContent + "\n" + (shareMedia == null ? "" : shareMedia.getUrl()))
				.setNegativeButton("取消", null).show();
	}
}
