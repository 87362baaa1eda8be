/*
 * Two package-manager lookups used by SDKUtil: whether a package is installed, and this app's
 * label.
 */
package com.teltetec.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

	/**
	 * 判断该包名的应用是否已安装
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean checkPackage(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
			// next line means the package is installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 获取应用名称 (android:label)
	 * @param context
	 * @return
	 */
	public static CharSequence getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager());
	}
}
