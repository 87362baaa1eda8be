/*
 * Checks that starting ChangeDataLevel under Robolectric fills the Cocos2dxPrefsFile preferences
 * on its own: 180 entries in all, with sampled score keys at 3 and a best-score key at 3500.
 */
package com.teltetec.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeDataLevelTest {

	@Test
	public void unlocksEveryLevelInTheEnginePreferences() {
		// setup() runs create, start and resume, so anything the activity writes while starting is
		// already stored when the file is read.
		ChangeDataLevel activity = Robolectric.buildActivity(ChangeDataLevel.class).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		assertEquals(180, prefs.getAll().size());
		assertEquals(3, prefs.getInt("score1-1", 0));
		assertEquals(3, prefs.getInt("score3-30", 0));
		assertEquals(3500, prefs.getInt("bestscore21-15", 0));
	}
}
