/*
 * Builds one promote-list row in code: a 48 dp icon on the left, and a vertical column with the
 * name above the description. All sizes are converted from dp to pixels by the display density.
 * Fixed ids let callers find the three children with findViewById.
 */
package com.teltetec.sdk.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 推广列表的一行, 与PromoteDialog一样在代码中构建: 图标, 应用名称, 应用简介
 */
public class PromoteItemView extends LinearLayout {
	/**
	 * Fixed integer ids set with setId; they must stay distinct within a row so each lookup
	 * returns the right child.
	 */
	public static final int mAppItemIconIVId = 21;
	public static final int mAppItemNameTVId = 22;
	public static final int mAppItemInfoTVId = 23;

	public PromoteItemView(Context context) {
		super(context);
		// Density converts dp to pixels: at 2.0, the 5 dp padding is 10 px and the icon is 96 px
		// square; the casts truncate, so 1.5 * 5 = 7.5 gives 7.
		float scale = context.getResources().getDisplayMetrics().density;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding((int) (5*scale), (int) (5*scale), (int) (5*scale), (int) (5*scale));

		ImageView iconIV = new ImageView(context);
		iconIV.setId(mAppItemIconIVId);
		addView(iconIV, new LinearLayout.LayoutParams((int) (48*scale), (int) (48*scale)));

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setPadding((int) (8*scale), 0, 0, 0);
		TextView appNameTV = new TextView(context);
		appNameTV.setId(mAppItemNameTVId);
		textLayout.addView(appNameTV);
		TextView appInfoTV = new TextView(context);
		appInfoTV.setId(mAppItemInfoTVId);
		textLayout.addView(appInfoTV);
		// MATCH_PARENT width gives the text column all the space left after the icon.
		addView(textLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
