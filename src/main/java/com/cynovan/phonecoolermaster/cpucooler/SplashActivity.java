/*
 * Splash screen that applies the app typeface to the title and loads the fade_in animation. It
 * then schedules four tasks on one Handler at 500, 1000, 1500 and 2700 ms after onCreate. Each
 * task receives this activity, so it can reach the title, subtitle, logo and fadeInAnimation
 * fields. The tasks run on the main thread in that order.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashActivity extends Activity {

    TextView titleText;
    TextView subtitleText;
    ImageView logoImage;
    Animation fadeInAnimation;
    /**
     * The no-argument Handler binds to the looper of the thread creating it, which is the main
     * thread here, so posted tasks can touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        titleText = (TextView) findViewById(R.id.textView17);
        subtitleText = (TextView) findViewById(R.id.textView18);
        logoImage = (ImageView) findViewById(R.id.imageView5);
        titleText.setTypeface(App.typeface);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // All four delays count from this same moment rather than from one another, so the last
        // task runs 2.7 s after onCreate, not 5.7 s.
        handler.postDelayed(new SplashDelay500Task(this), 500);
        handler.postDelayed(new SplashDelay1000Task(this), 1000);
        handler.postDelayed(new SplashDelay1500Task(this), 1500);
        handler.postDelayed(new SplashDelay2700Task(this), 2700);
    }
}
