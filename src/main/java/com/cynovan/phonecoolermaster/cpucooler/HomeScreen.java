/*
 * Runs the scanning screen: onCreate loads a banner ad, reveals the ripple, scan text and process
 * title on a timed schedule, plays the scan sound when allowed, and starts both the cooler
 * animation and ProcessScanTask. The static lists runningProcesses and appList are shared with
 * other screens; GraphActivity's background task refills them, and updateProcessMemory fills in
 * the memory figure of each entry in runningProcesses.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;
import com.cynovan.phonecoolermaster.cpucooler.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Scanning screen. It plays the scan animation and, when enabled, a sound, and starts
 * ProcessScanTask. It replaces itself with RunningApps when the cooler animation ends.
 */
public class HomeScreen extends Activity {
    private boolean soundEnabled;
    AdView bannerAd;
    private LinearLayout coolerMoveLayout;
    CharSequence appName;
    public Animation coolerAnimation;
    RelativeLayout scanAppLayout;
    ActivityManager.RunningServiceInfo serviceInfo;
    ImageView rippleImage;
    MediaPlayer scanSound;
    Drawable appIcon;
    ImageView appIconImage;
    Context context;
    String processName;
    TextView scanText;
    TextView processTitleText;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    Handler handler;
    public ArrayList pendingProcesses = new ArrayList();
    /**
     * Static, so entries added by GraphActivity's background task are seen here;
     * updateProcessMemory reads and updates them.
     */
    public static ArrayList runningProcesses = new ArrayList();
    public static ArrayList appList = new ArrayList();
    /**
     * Set and counted up by RunningApps' ad listeners.
     */
    public static boolean isAddShowCompleted;
    public static int loadAddCount;
    long lastScanTime;
    long scanElapsed;
    long scanStartTime;
    ActivityManager activityManager;
    PackageManager packageManager;

    public int updateProcessMemory() {
        try {
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // One slot per entry, filled in list order; an empty list gives an empty array and
            // nothing changes.
            int[] pids = new int[runningProcesses.size()];

            for (int index = 0; index < runningProcesses.size(); ++index) {
                pids[index] = ((AppEntry) runningProcesses.get(index)).getPid();
            }

            // getProcessMemoryInfo returns one MemoryInfo per pid in the same order, so index i of
            // both arrays refers to the same entry, which then gets its total PSS.
            Debug.MemoryInfo[] memoryInfos = manager.getProcessMemoryInfo(pids);

            for (int index = 0; index < memoryInfos.length; ++index) {
                ((AppEntry) runningProcesses.get(index)).setPss(memoryInfos[index].getTotalPss());
            }
        } catch (Throwable e) {
        }

        // Any Throwable above is swallowed, and the result is always 0 whatever happened.
        return 0;
    }

    /**
     * The listener is set right after startAnimation and still gets the end callback, because the
     * animation runs on later frames. On end this activity finishes and RunningApps opens with
     * no transition.
     */
    void startCoolerAnimation() {
        Animation coolerAnim = AnimationUtils.loadAnimation(context, R.anim.cooler_top_down);
        coolerMoveLayout.startAnimation(coolerAnim);
        coolerAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish before startActivity still opens RunningApps, since this activity keeps
                // running until the call returns.
                finish();
                startActivity(new Intent(HomeScreen.this, RunningApps.class));
                overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        try {
            bannerAd = (AdView) this.findViewById(R.id.Ads);
            bannerAd.setAdListener(new AdListener() {
                public void onAdClosed() {

                }

                public void onAdFailedToLoad(int i) {
                }

                public void onAdLeftApplication() {
                }

                public void onAdOpened() {
                }

                public void onAdLoaded() {
                }
            });
            AdRequest banner = new AdRequest.Builder().build();
            bannerAd.loadAd(banner);

            handler = new Handler();
            context = this;
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
            this.prefsEditor = this.prefs.edit();

            coolerMoveLayout = (LinearLayout) this.findViewById(R.id.cooler_move_lay);
            scanAppLayout = (RelativeLayout) this.findViewById(R.id.scanAppLay);
            appIconImage = (ImageView) this.findViewById(R.id.appIcon);
            processTitleText = (TextView) this.findViewById(R.id.processTitle);
            scanText = (TextView) this.findViewById(R.id.scanText);
            scanText.setTypeface(App.textTypeface);
            processTitleText.setTypeface(App.textTypeface);

            rippleImage = (ImageView) this.findViewById(R.id.rippleImg);

            // Reveal timeline: ripple at 200 ms, scan text and process title at 500 ms, the title
            // set visible again at 2500 ms, and all three scan views hidden at 3500 ms.
            handler.postDelayed(new Runnable() {
                public void run() {
                    rippleImage.setVisibility(View.VISIBLE);
                }
            }, 200L);

            handler.postDelayed(new Runnable() {
                public void run() {
                    scanText.setVisibility(View.VISIBLE);
                    processTitleText.setVisibility(View.VISIBLE);

                }
            }, 500L);


            handler.postDelayed(new Runnable() {
                public void run() {
                    processTitleText.setVisibility(View.VISIBLE);

                }
            }, 2500L);

            handler.postDelayed(new Runnable() {
                public void run() {
                    scanAppLayout.setVisibility(View.GONE);
                    scanText.setVisibility(View.GONE);
                    processTitleText.setVisibility(View.GONE);
                }
            }, 3500L);



            // MediaPlayer.create returns null on failure; then no sound plays and the animation
            // and scan task below still run. "soundchk" defaults to true.
            scanSound = MediaPlayer.create(getApplicationContext(), R.raw.scanning_sound);
            soundEnabled = this.prefs.getBoolean("soundchk", true);
            AudioManager mAudioManager = DeviceUtils.getAudioManager(this);

            // The scan sound only plays when the ringer is in normal mode.
            switch (mAudioManager.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    // Both the "soundchk" preference and a created player are needed before the
                    // sound starts.
                    if(soundEnabled && scanSound != null){
                        scanSound.start();
                    }
                    break;

            }


            // Animation and scan start together; the switch to RunningApps waits only on the
            // animation ending.
            startCoolerAnimation();
            // The task starts while the reveal posts are still pending, so scanning and the
            // visible timeline overlap.
            new ProcessScanTask(this).execute();
        } catch (Exception e) {
            Log.e("HomeScreen", "Exception: " + e.getMessage());
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // scanSound is null when MediaPlayer.create failed; otherwise release frees the player
        // whether or not it played.
        if (scanSound != null) {
            scanSound.release();
        }
    }

}
