/*
 * Writes fixed progress values into the app's private SharedPreferences when the activity is
 * created. onCreate runs only changeAijiYanhou, which puts 3 and 3500 into 90 key pairs built from
 * two loop counters. It saves them with one commit. The other methods write similar patterns to
 * other preference files but are not called here.
 */
package com.teltetec.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class ChangeDataLevel extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		changeAijiYanhou();
	}
	private void changeAijiYanhou() {
		// This preferences file is shared with other code that reads the same keys, so the key
		// patterns below must match that reader exactly.
		SharedPreferences settings = getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		for (int k = 1; k <= 3; k++) {
			for (int i = 1; i <= 30; i++) {
				// For k=2 and i=5, the keys are "score2-5" and "bestscore21-5". The best-score key
				// has a literal 1 inserted after k.
				editor.putInt("score" + k+"-" + i, 3);
				editor.putInt("bestscore" + k+"1-" + i, 3500);
			}
		}
		// commit writes synchronously and its boolean result is ignored, so a failed write goes
		// unnoticed.
		editor.commit();
	}
	
	private void changeXmasData() {
		SharedPreferences settings = getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		for (int k = 1; k <= 8; k++) {
			for (int i = 1; i <= 16; i++) {
				editor.putInt("socre"+k+"1-" + i, 3);
			}
		}
		editor.commit();
	}
	
	private void changeLevelData1() {
		SharedPreferences settings = getSharedPreferences("jewelsDeluxe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		for (int i = 1; i <= 48; i++) {
			editor.putInt("charpter1_level" + i, 3);
			editor.putInt("charpter1_best_level" + i, 30000);
		}
		editor.commit();
	}
	
	private void changeLevelData2() {
		SharedPreferences settings = getSharedPreferences("jewelsDeluxe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		for (int i = 1; i <= 48; i++) {
			editor.putInt("charpter2_level" + i, 3);
			editor.putInt("charpter2_best_level" + i, 30000);
		}
		editor.commit();
	}
	
	private void changeLevelData3() {
		SharedPreferences settings = getSharedPreferences("jewelsDeluxe", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		for (int i = 1; i <= 48; i++) {
			editor.putInt("charpter3_level" + i, 3);
			editor.putInt("charpter3_best_level" + i, 30000);
		}
		editor.commit();
	}
}
