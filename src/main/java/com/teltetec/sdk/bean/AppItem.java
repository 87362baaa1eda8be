/*
 * Read-only holder for one promoted app's icon, name and description; nothing in the class sets
 * its fields.
 */
package com.teltetec.sdk.bean;

import android.graphics.drawable.Drawable;

/**
 * 推广列表中的一个应用
 */
public class AppItem {
	private Drawable icon;
	private String appName;
	private String appInfo;

	public Drawable getIcon() {
		return icon;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppInfo() {
		return appInfo;
	}
}
