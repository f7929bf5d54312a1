/*
 * Inflates activity_splash and posts one delayed finish() on the main looper, so the screen lives
 * for SPLASH_TIME (2000 ms) and holds no other state or input handling.
 */
package cn.selmeza.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.selmeza.flavors.R;

/**
 * The splash screen that AdsMgr.initAds opens. It closes itself after SPLASH_TIME and the game's
 * activity is shown again.
 */
public class SplashActivity extends Activity {

    /**
     * How long the splash screen stays, in milliseconds.
     */
    private static final int SPLASH_TIME = 2 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Bound to the main looper, so the delayed finish() runs on the UI thread whatever thread
        // posted it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SPLASH_TIME);
    }
}
