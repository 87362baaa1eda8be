/*
 * Shows the loading layout, waits four seconds on a Timer, then starts MainGames and closes
 * itself; onDestroy cancels the timer if the splash ends first.
 */
package com.calterix.CleopatraTreasures;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calterix.games.MainGames;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity {

    private static final int WAIT_TIME = 4000;
    private Timer waitTimer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        
        waitTimer = new Timer();
        waitTimer.schedule(new TimerTask() {
            
            @Override
            public void run() {
        		// Timer tasks run on the timer's own thread, so starting the next activity is
        		// posted to the UI thread.
        		LoadingActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					    startMainActivity();
					}
				});
            }
        }, WAIT_TIME);
    }
    
    @Override
    protected void onDestroy() {
        // Leaving the splash early starts no game, and the timer's thread ends with the splash.
        waitTimer.cancel();
        super.onDestroy();
    }
    
    private void startMainActivity() {
        Intent intent = new Intent(this, MainGames.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so pressing back in the game does not
        // return to it.
        finish();
    }
}
