/*
 * Stand-in for the Cocos2d-x engine's activity. The engine's native GL view and library are not
 * here: the content is a plain FrameLayout, and the engine's two dialogs are plain dialogs.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
	}

	public void showDialog(String msg, String okName) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(okName, null).show();
	}

	public void showEditTextDialog(String title, String message, int okid, int cancelid, int maxLines,
			int maxLength) {
		EditText editText = new EditText(this);
		editText.setText(message);
		editText.setMaxLines(maxLines);
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		new AlertDialog.Builder(this).setTitle(title).setView(editText)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
