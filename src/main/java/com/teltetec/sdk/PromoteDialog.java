/*
 * Builds a full-window exit dialog entirely in code: a title bar, a banner for one promoted game
 * when one is given, and a Yes / MoreGame / No button row. The constructor reads the activity's
 * current orientation and runs one of two builders that produce the same layout. Both builders
 * request a window feature and set the view, so they must run before the dialog is shown. Yes ends
 * the app, MoreGame hands off to SDKUtil.moreGame, and No and Back only dismiss. Tapping the
 * banner opens a store link that onClickAction picks from manifest meta-data and installed
 * packages, while a nested adapter binds AppItem rows into PromoteItemView instances.
 */
package com.teltetec.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.sdk.bean.AppItem;
import com.teltetec.sdk.bean.GameInfoItem;
import com.teltetec.sdk.view.PromoteItemView;

import java.util.ArrayList;

/**
 * Both constructors are package-private, so instances come from inside com.teltetec.sdk. The
 * GameInfoItem may be null, in which case no banner is added and banner taps do nothing.
 */
public class PromoteDialog extends AlertDialog {
	private Activity mActivity;
	private GameInfoItem mCurrentItem;
	/**
	 * Ids given to the code-built buttons. They are plain constants, not generated resource ids,
	 * and in the code shown they are only set on the buttons, never looked up.
	 */
	private int mYesBtnId = -11;
	private int mNoBtnId = -12;
	private int mMoreGameBtnId = 13;
	/**
	 * Manifest meta-data key whose value, when it matches the channel tested in onClickAction,
	 * forces the web store link regardless of installed packages.
	 */
	private static final String UMENG_CHANNEL = "UMENG_CHANNEL"; 

	PromoteDialog(Activity activity, int theme , GameInfoItem gameInfoItem) {
		super(activity, theme);
		// This runs after super() returns, so field initializers, including the button ids and
		// mOnClickListener, are already set when the view is built.
		initData( activity,  gameInfoItem);
	}

	PromoteDialog(Activity activity, GameInfoItem gameInfoItem) {
		super(activity);
		initData( activity,  gameInfoItem);
	}

	/**
	 * Stores the activity and item, then builds the layout for the current orientation. An
	 * orientation value that is neither landscape nor portrait builds nothing, and no custom view
	 * is set.
	 */
	private void initData(Activity activity, GameInfoItem gameInfoItem){
		mActivity = activity;
		mCurrentItem = gameInfoItem;
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			showPromoteDialogLandscape();
		} else if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			showPromoteDialog();
		}
	}
	/**
	 * 横屏
	 */
	private void showPromoteDialogLandscape(){
		// Builds the landscape tree: a vertical root holding the title bar, then the banner if an
		// item exists, then the button row, and installs it as the dialog's view. Its steps,
		// sizes, colors, ids and handlers match showPromoteDialog one for one, so a change to
		// either should be made in both.
		try {
			// This must come before content is set; requesting a window feature after that throws,
			// and the catch below would only print the error.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Asks for a window as large as the screen instead of the default dialog width.
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			// 获取分辨率
			int w = mActivity.getResources().getDisplayMetrics().widthPixels;
			int h = mActivity.getResources().getDisplayMetrics().heightPixels;
			// Density turns dp into pixels for padding and margins. For example, at density 1.5,
			// 3*scale is 4.5 and the (int) cast truncates it to 4 px.
			float scale = mActivity.getResources().getDisplayMetrics().density;
			int titleBgColors[] = new int[3];
			titleBgColors[0] = Color.parseColor("#393839");
			titleBgColors[1] = Color.parseColor("#100C10");
			titleBgColors[2] = Color.parseColor("#181821");
			GradientDrawable titleBgDrawable = new GradientDrawable(Orientation.TOP_BOTTOM , titleBgColors); 
			
			//标题布局
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout titleLinearLayout= new LinearLayout(mActivity);
			titleLinearLayout.setLayoutParams(titleLayoutParams);
			titleLinearLayout.setBackgroundDrawable(titleBgDrawable);
			titleLinearLayout.setOrientation(LinearLayout.VERTICAL);
			titleLinearLayout.setPadding(0 , (int) (3*scale), 0,(int) (3*scale) );
			//大标题
			LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			titleTextLayoutParams.gravity = Gravity.CENTER;
			TextView titleText= new TextView(mActivity);
			titleText.setGravity(Gravity.CENTER);
			titleLinearLayout.setLayoutParams(titleTextLayoutParams);
			titleText.setTextColor(Color.parseColor("#FFFFFF"));
			titleText.setText("You May Like");
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			//小标题
			LinearLayout.LayoutParams quiteTextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			titleTextLayoutParams.gravity = Gravity.CENTER;
			TextView quiteText= new TextView(mActivity);
			quiteText.setGravity(Gravity.CENTER);
			titleLinearLayout.setLayoutParams(quiteTextLayoutParams);
			quiteText.setTextColor(Color.parseColor("#FFFFFF"));
			quiteText.setText("Are you sure quit now?");
			quiteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			
			// These are raw pixels, not dp, and both limits must hold for the big title to appear.
			// A 1280x720 landscape screen fails (height 720) and shows only the quit question,
			// while 1920x1080 passes.
			if(w >= 480 && h >= 800){
				titleLinearLayout.addView(titleText, titleTextLayoutParams);
			}
			titleLinearLayout.addView(quiteText, quiteTextLayoutParams);

			
			//对话框底部三个按钮的容器
			int colors[] = new int[3];
			colors[0] = Color.parseColor("#A5A5A5");
			colors[1] = Color.parseColor("#9C9C9C");
			colors[2] = Color.parseColor("#929493");
			GradientDrawable drawable = new GradientDrawable(Orientation.TOP_BOTTOM , colors); 
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout linearLayout = new LinearLayout(mActivity);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			// Children of the root stack top to bottom in the order they are added: title, then
			// banner, then buttons.
			linearLayout.addView(titleLinearLayout);
			//按钮容器
			LinearLayout buttonLayout = new LinearLayout(mActivity);
			buttonLayout.setGravity(Gravity.CENTER);
			buttonLayout.setPadding(0 , (int) (10*scale), 0,(int) (10*scale) );
			buttonLayout.setBackgroundDrawable(drawable);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT , 2);
			buttonLayoutParams.gravity = Gravity.BOTTOM;
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setLayoutParams(buttonLayoutParams);
			//Yes按钮
			int buttonBgColors[] = new int[3];
			buttonBgColors[0] = Color.parseColor("#09D3FF");
			buttonBgColors[1] = Color.parseColor("#18A6FF");
			buttonBgColors[2] = Color.parseColor("#0035A6");
			GradientDrawable buttonBgDrawable = new GradientDrawable(Orientation.TOP_BOTTOM , buttonBgColors ); 
			Button yesButton = new Button(mActivity);
			yesButton.setId(mYesBtnId);
			yesButton.setBackgroundDrawable(buttonBgDrawable);
			yesButton.setTextColor(Color.parseColor("#FFFFFF"));
			LinearLayout.LayoutParams yesButtonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT , 2);
			yesButtonLayoutParams.leftMargin = (int) (4*scale);
			yesButtonLayoutParams.rightMargin = (int) (2*scale);
			yesButtonLayoutParams.topMargin=(int) (5*scale);
			yesButtonLayoutParams.bottomMargin=(int) (5*scale);
			yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			yesButton.setText("Yes");
			
			buttonLayout.addView(yesButton,yesButtonLayoutParams);
			//moreGame 按钮
			Button moreGameButton = new Button(mActivity);
			moreGameButton.setId(mMoreGameBtnId);
			// Gets its own GradientDrawable instance built from the same colors, rather than
			// sharing buttonBgDrawable with Yes.
			moreGameButton.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM , buttonBgColors ));
			moreGameButton.setTextColor(Color.parseColor("#FFFFFF"));
			LinearLayout.LayoutParams moreGameButtonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT , 3);
			moreGameButtonLayoutParams.leftMargin = (int) (2*scale);
			moreGameButtonLayoutParams.rightMargin = (int) (2*scale);
			moreGameButtonLayoutParams.topMargin=(int) (5*scale);
			moreGameButtonLayoutParams.bottomMargin=(int) (5*scale);
			moreGameButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			moreGameButton.setText("MoreGame");
			
			buttonLayout.addView(moreGameButton,moreGameButtonLayoutParams);
			//No 按钮
			int noButtonBgColors[] = new int[3];
			noButtonBgColors[0] = Color.parseColor("#09D3FF");
			noButtonBgColors[1] = Color.parseColor("#18A6FF");
			noButtonBgColors[2] = Color.parseColor("#0035A6");
			GradientDrawable noButtonBgDrawable = new GradientDrawable(Orientation.TOP_BOTTOM , noButtonBgColors ); 
			Button noButton = new Button(mActivity);
			noButton.setId(mNoBtnId);
			noButton.setBackgroundDrawable(noButtonBgDrawable);
			noButton.setTextColor(Color.parseColor("#FFFFFF"));
			noButton.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
			LinearLayout.LayoutParams noButtonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT , 2);
			noButtonLayoutParams.leftMargin = (int) (2*scale);
			noButtonLayoutParams.rightMargin = (int) (4*scale);
			noButtonLayoutParams.topMargin=(int) (5*scale);
			noButtonLayoutParams.bottomMargin=(int) (5*scale);
			noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			noButton.setText("No");
			
			// The params passed to addView replace the weight-1 params set just above, so No ends
			// up with weight 2 and these margins.
			buttonLayout.addView(noButton,noButtonLayoutParams);
			
			// This later background replaces the gray gradient set earlier, so the button row is
			// drawn with the same dark gradient as the title bar.
			buttonLayout.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM , titleBgColors));
			
			//中间部分容器
			LinearLayout layout = new LinearLayout(mActivity);
			LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(webLayoutParams);
			

		    //显示图片
		    ImageView promoteIV = new ImageView(mActivity);
			// Banner taps go through mOnClickListener, which acts only when mCurrentItem is
			// non-null.
			promoteIV.setOnClickListener(mOnClickListener);
		    // With no item the banner is never added, and the root holds only the title bar and
		    // the button row.
		    if(mCurrentItem != null){
		    	LinearLayout.LayoutParams promoteIVLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		    	promoteIV.setImageDrawable(mCurrentItem.getBannerImg());
		    	linearLayout.addView(promoteIV, promoteIVLayoutParams);
		    }	
			linearLayout.setGravity(Gravity.CENTER);
		    
			linearLayout.addView(buttonLayout);
			
			// The whole tree is installed as the dialog's custom content; nothing is inflated from
			// XML.
			setView(linearLayout);

			setCancelable(true);
			
			//添加监听事件
			yesButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					// Order matters: dismiss, SDK cleanup, then finish. killProcess on this
					// process's own pid ends the app at once, so every step that must run has to
					// come before it.
					PromoteDialog.this.dismiss();
					SDKUtil.onDestroy(mActivity);
					mActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					
				}
			});
			moreGameButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					PromoteDialog.this.dismiss();
					// The dialog is dismissed before handing off, and moreGameAction absorbs a
					// missing target activity.
					moreGameAction();
				}
			});
			noButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					PromoteDialog.this.dismiss();
				}
			});
		} catch (Exception e) {
			// Failures are only printed, and the dialog keeps whatever parts were set before the
			// exception.
			e.printStackTrace();
		}
	}
	/**
	 * 显示对话框
	 */
	private void showPromoteDialog(){
		// Portrait counterpart of showPromoteDialogLandscape, building the same tree with the same
		// sizes, colors, ids and handlers. The only difference between the two is which
		// orientation in initData calls them.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			
			// 获取分辨率
			int w = mActivity.getResources().getDisplayMetrics().widthPixels;
			int h = mActivity.getResources().getDisplayMetrics().heightPixels;
			float scale = mActivity.getResources().getDisplayMetrics().density;

			int titleBgColors[] = new int[3];
			titleBgColors[0] = Color.parseColor("#393839");
			titleBgColors[1] = Color.parseColor("#100C10");
			titleBgColors[2] = Color.parseColor("#181821");
			GradientDrawable titleBgDrawable = new GradientDrawable(Orientation.TOP_BOTTOM , titleBgColors); 
			
			//标题布局
			LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout titleLinearLayout= new LinearLayout(mActivity);
			titleLinearLayout.setLayoutParams(titleLayoutParams);
			titleLinearLayout.setBackgroundDrawable(titleBgDrawable);
			titleLinearLayout.setOrientation(LinearLayout.VERTICAL);
			titleLinearLayout.setPadding(0 , (int) (3*scale), 0,(int) (3*scale) );
			
			//大标题
			LinearLayout.LayoutParams titleTextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			titleTextLayoutParams.gravity = Gravity.CENTER;
			TextView titleText= new TextView(mActivity);
			titleText.setGravity(Gravity.CENTER);
			titleLinearLayout.setLayoutParams(titleTextLayoutParams);
			titleText.setTextColor(Color.parseColor("#FFFFFF"));
			titleText.setText("You May Like");
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			
			//小标题
			LinearLayout.LayoutParams quiteTextLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			titleTextLayoutParams.gravity = Gravity.CENTER;
			TextView quiteText= new TextView(mActivity);
			quiteText.setGravity(Gravity.CENTER);
			titleLinearLayout.setLayoutParams(quiteTextLayoutParams);
			quiteText.setTextColor(Color.parseColor("#FFFFFF"));
			quiteText.setText("Are you sure quit now?");
			quiteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			
			// Same pixel limits as the landscape builder. A 720x1280 portrait screen passes (720 ≥
			// 480, 1280 ≥ 800) and shows the big title, while 480x320 does not.
			if(w >= 480 && h >= 800){
				titleLinearLayout.addView(titleText, titleTextLayoutParams);
			}
			titleLinearLayout.addView(quiteText, quiteTextLayoutParams);

			//对话框底部三个按钮的容器
			int colors[] = new int[3];
			colors[0] = Color.parseColor("#A5A5A5");
			colors[1] = Color.parseColor("#9C9C9C");
			colors[2] = Color.parseColor("#929493");
			GradientDrawable drawable = new GradientDrawable(Orientation.TOP_BOTTOM , colors); 
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			LinearLayout linearLayout = new LinearLayout(mActivity);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.addView(titleLinearLayout);
			
			//按钮容器
			LinearLayout buttonLayout = new LinearLayout(mActivity);
			buttonLayout.setGravity(Gravity.CENTER);
			buttonLayout.setPadding(0 , (int) (10*scale), 0,(int) (10*scale) );
			buttonLayout.setBackgroundDrawable(drawable);
			LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT , 2);
			buttonLayoutParams.gravity = Gravity.BOTTOM;
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setLayoutParams(buttonLayoutParams);
			
			//Yes按钮
			int buttonBgColors[] = new int[3];
			buttonBgColors[0] = Color.parseColor("#09D3FF");
			buttonBgColors[1] = Color.parseColor("#18A6FF");
			buttonBgColors[2] = Color.parseColor("#0035A6");
			GradientDrawable buttonBgDrawable = new GradientDrawable(Orientation.TOP_BOTTOM , buttonBgColors ); 
			Button yesButton = new Button(mActivity);
			yesButton.setId(mYesBtnId);
			yesButton.setBackgroundDrawable(buttonBgDrawable);
			yesButton.setTextColor(Color.parseColor("#FFFFFF"));
			LinearLayout.LayoutParams yesButtonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT , 2);
			yesButtonLayoutParams.leftMargin = (int) (4*scale);
			yesButtonLayoutParams.rightMargin = (int) (2*scale);
			yesButtonLayoutParams.topMargin=(int) (5*scale);
			yesButtonLayoutParams.bottomMargin=(int) (5*scale);
			yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			yesButton.setText("Yes");
			
			buttonLayout.addView(yesButton,yesButtonLayoutParams);
			
			//moreGame 按钮
			Button moreGameButton = new Button(mActivity);
			moreGameButton.setId(mMoreGameBtnId);
			moreGameButton.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM , buttonBgColors ));
			moreGameButton.setTextColor(Color.parseColor("#FFFFFF"));
			LinearLayout.LayoutParams moreGameButtonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT , 3);
			moreGameButtonLayoutParams.leftMargin = (int) (2*scale);
			moreGameButtonLayoutParams.rightMargin = (int) (2*scale);
			moreGameButtonLayoutParams.topMargin=(int) (5*scale);
			moreGameButtonLayoutParams.bottomMargin=(int) (5*scale);
			moreGameButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			moreGameButton.setText("MoreGame");
			
			buttonLayout.addView(moreGameButton,moreGameButtonLayoutParams);
			
			//No 按钮
			int noButtonBgColors[] = new int[3];
			noButtonBgColors[0] = Color.parseColor("#09D3FF");
			noButtonBgColors[1] = Color.parseColor("#18A6FF");
			noButtonBgColors[2] = Color.parseColor("#0035A6");
			GradientDrawable noButtonBgDrawable = new GradientDrawable(Orientation.TOP_BOTTOM , noButtonBgColors ); 
			
			Button noButton = new Button(mActivity);
			noButton.setId(mNoBtnId);
			noButton.setBackgroundDrawable(noButtonBgDrawable);
			noButton.setTextColor(Color.parseColor("#FFFFFF"));
			noButton.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
			LinearLayout.LayoutParams noButtonLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT , 2);
			noButtonLayoutParams.leftMargin = (int) (2*scale);
			noButtonLayoutParams.rightMargin = (int) (4*scale);
			noButtonLayoutParams.topMargin=(int) (5*scale);
			noButtonLayoutParams.bottomMargin=(int) (5*scale);
			noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			noButton.setText("No");
			
			buttonLayout.addView(noButton,noButtonLayoutParams);
			
			buttonLayout.setBackgroundDrawable(new GradientDrawable(Orientation.TOP_BOTTOM , titleBgColors));
			
			//中间部分容器
			LinearLayout layout = new LinearLayout(mActivity);
			LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(webLayoutParams);
			
		    ImageView promoteIV = new ImageView(mActivity);
			promoteIV.setOnClickListener(mOnClickListener);
			
		    if(mCurrentItem != null){
		    	LinearLayout.LayoutParams promoteIVLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		    	promoteIV.setImageDrawable(mCurrentItem.getBannerImg());
		    	linearLayout.addView(promoteIV, promoteIVLayoutParams);
		    }	
			linearLayout.setGravity(Gravity.CENTER);
		    
			linearLayout.addView(buttonLayout);
			
			setView(linearLayout);

			setCancelable(true);
			
			//添加监听事件
			yesButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					PromoteDialog.this.dismiss();
					SDKUtil.onDestroy(mActivity);
					mActivity.finish();
					// Same exit order as the landscape Yes handler: nothing placed after
					// killProcess would run.
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});

			moreGameButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					PromoteDialog.this.dismiss();
					moreGameAction();
				}
			});
			
			noButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					PromoteDialog.this.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds a list of AppItem into PromoteItemView rows. It reads mActivity from the enclosing
	 * dialog, so it can only be created through a dialog instance, and a null list makes getCount
	 * throw.
	 */
	class PromoteListAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private ArrayList<AppItem> mArrayList = new ArrayList<AppItem>();

		PromoteListAdapter(ArrayList<AppItem> arrayList) {
			mArrayList = arrayList;
			mInflater = LayoutInflater.from(mActivity);
		}

		public int getCount() {
			return mArrayList.size();
		}

		/**
		 * Returns the position itself (boxed), not the AppItem, so a caller that needs the item
		 * must index the list.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * On first use it creates a PromoteItemView and caches its three children in a ViewHolder
		 * stored as the view's tag; recycled views reuse that tag. convertView must therefore be a
		 * row this adapter produced, or the cast fails, and an out-of-range position throws from
		 * the list lookup.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			AppItem appItem = mArrayList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = new PromoteItemView(mActivity);

				holder.iconIV = (ImageView) convertView.findViewById(PromoteItemView.mAppItemIconIVId);
				holder.appNameTV = (TextView) convertView.findViewById(PromoteItemView.mAppItemNameTVId);
				holder.appInfoTV = (TextView)convertView.findViewById(PromoteItemView.mAppItemInfoTVId);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.iconIV.setImageDrawable(appItem.getIcon());
			holder.appNameTV.setText(appItem.getAppName());
			holder.appInfoTV.setText(appItem.getAppInfo());
			return convertView;
		}
	}
	/**
	 * Per-row cache of the child views found through PromoteItemView's static ids, kept in the
	 * row's tag so a reused row skips the lookups.
	 */
	public final class ViewHolder {
		public ImageView iconIV;
		public TextView appNameTV;
		public TextView appInfoTV;
	}
	
	/**
	 * Banner tap handler that routes to onClickAction with the dialog's item and ignores taps when
	 * there is no item.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			if(mCurrentItem != null){
				onClickAction(mCurrentItem);
			}

		}
	};

	/**
	 * A back key-down dismisses the dialog and consumes the event. Every other key, and the back
	 * key-up, falls through to AlertDialog's default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dismiss();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Only ActivityNotFoundException is caught and printed; any other exception from
	 * SDKUtil.moreGame reaches the click handler.
	 */
	private void moreGameAction(){
		try {
			SDKUtil.moreGame(mActivity);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Picks one store link for the item, first match wins: a matching manifest channel, then the
	 * com.android.vending package, then either of two com.amazon packages, then the Samsung apps
	 * package, and finally the item's fallback URL. Each branch starts a single ACTION_VIEW
	 * intent.
	 */
	private void onClickAction(GameInfoItem tmpItem){
		try {
			// A missing meta-data bundle leaves metaData null; the channel is then unset.
			ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			String channel = appInfo.metaData != null ? appInfo.metaData.getString(UMENG_CHANNEL) : null;
			
			// The channel check runs before any installed-package check, so a matching channel
			// always gets the web link even when other store packages are installed.
			if(channel != null && !channel.equals("") && channel.equals("Amazon")){
				String packageName = tmpItem.getPackageName();
				// The link is built from the item's package name; for example, com.example.game
				// gives the URL ending in ?p=com.example.game.
				String amazonMarketUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
				Uri amazonMarketUri = Uri.parse(amazonMarketUrl);
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW,amazonMarketUri));
			}else if(SDKUtil.checkApplication(mActivity,"com.android.vending")){
				// In this branch the URL comes ready-made from GameInfoItem rather than being
				// built from the package name.
				Uri uri = Uri.parse(tmpItem.getGooglePlayUrl());

				mActivity.startActivity(new Intent(Intent.ACTION_VIEW,uri));
			}else{
				// Reached only when com.android.vending is absent. Either of the two packages
				// selects the same URL form as the channel branch.
				if(SDKUtil.checkApplication(mActivity,"com.amazon.windowshop") || SDKUtil.checkApplication(mActivity,"com.amazon.venezia")){
					
					String packageName = tmpItem.getPackageName();
					String amazonMarketUrl = "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
					Uri amazonMarketUri = Uri.parse(amazonMarketUrl);
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW,amazonMarketUri));
				}else{
					if(SDKUtil.checkApplication(mActivity,"com.sec.android.app.samsungapps")){
						//samsungapps://ProductDetail/'applicationId'
						String packageName = tmpItem.getPackageName();
						String samsungappsUrl = "samsungapps://ProductDetail/" + packageName;
						Uri samsungappsUri = Uri.parse(samsungappsUrl);
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW,samsungappsUri));
					}else{
						// Used when none of the checked packages is installed. A null or unhandled
						// URL ends in the catch below, with no visible result.
						Uri uri = Uri.parse(tmpItem.getNoGooglePlayUrl());
						mActivity.startActivity(new Intent(Intent.ACTION_VIEW,uri));

					}
				}
				
			}
			
		} catch (Exception e) {
			// Any failure in choosing or opening the link is only printed, and the banner tap then
			// has no visible effect.
			e.printStackTrace();
		}
	}
}
