/*
 * Has only getters; SDKUtil.getExitAdItem reads the package name, the two store URLs, and one of
 * the two banner URLs depending on screen orientation.
 */
package com.teltetec.sdk.vo;

/**
 * 退出推广数据 (由Gson从ExitAdDataCacheUtil缓存的JSON读取)
 */
public class GameInfoItemVo {
	private String packageName;
	private String googlePlayUrl;
	private String noGooglePlayUrl;
	/**
	 * 横屏 / 竖屏横幅图片地址
	 */
	private String hBannerUrl;
	/**
	 * Read in portrait; hBannerUrl is read in landscape.
	 */
	private String vBannerUrl;

	public String getPackageName() {
		return packageName;
	}

	public String getGooglePlayUrl() {
		return googlePlayUrl;
	}

	public String getNoGooglePlayUrl() {
		return noGooglePlayUrl;
	}

	public String gethBannerUrl() {
		return hBannerUrl;
	}

	public String getvBannerUrl() {
		return vBannerUrl;
	}
}
