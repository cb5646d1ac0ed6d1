/*
 * Shows a splash screen that starts a separate animation resource on each of three logo images,
 * then opens MainActivity after a fixed delay and closes itself. The delayed start is posted to a
 * Handler kept in a field, so onDestroy can cancel it.
 */
package com.calbedor.someshwar.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calbedor.someshwar.R;

/**
 * Activity for Splash
 */
public class SplashActivity extends Activity {
    // Splash screen timer
    private final int SPLASH_LENGTH = 3000;
    private ImageView ivLogo1,ivLogo2,ivLogo3;
    /**
     * Held as a field so the same handler that posted the delayed start can later clear it.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /**
         * Reference of ImageView
         */
        ivLogo1 = (ImageView)findViewById(R.id.iv_logo1);
        ivLogo2 =(ImageView)findViewById(R.id.iv_logo2);
        ivLogo3 = (ImageView)findViewById(R.id.iv_logo3);

        /**
         * set Animation to ImageView
         */
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.logo1_anim);
        ivLogo1.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.logo2);
        ivLogo2.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.logo3);
        ivLogo3.startAnimation(anim);

        // Runs on the main thread after 3000 ms; finish keeps the splash out of the back stack, so
        // Back from the main screen does not return here.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }

        }, SPLASH_LENGTH);
    }

    @Override
    protected void onDestroy() {
        // Left before the delay, e.g. with Back: the main screen no longer opens.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
