/*
 * Has no setters; SDKUtil.getExitAdItem builds it from a decoded banner drawable plus the package
 * name and two store URLs of a GameInfoItemVo. The constructor's order is banner, package name,
 * Play URL, then the non-Play URL.
 */
package com.teltetec.sdk.bean;

import android.graphics.drawable.Drawable;

/**
 * 退出推广的游戏: 横幅图片和商店地址
 */
public class GameInfoItem {
	private Drawable bannerImg;
	private String packageName;
	private String googlePlayUrl;
	private String noGooglePlayUrl;

	public GameInfoItem(Drawable bannerImg, String packageName, String googlePlayUrl, String noGooglePlayUrl) {
		this.bannerImg = bannerImg;
		this.packageName = packageName;
		this.googlePlayUrl = googlePlayUrl;
		this.noGooglePlayUrl = noGooglePlayUrl;
	}

	public Drawable getBannerImg() {
		return bannerImg;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getGooglePlayUrl() {
		return googlePlayUrl;
	}

	public String getNoGooglePlayUrl() {
		return noGooglePlayUrl;
	}
}
