/*
 * Runs the cooling screen that kills the background apps in HomeScreen.runningProcesses and walks
 * the user through a timed sequence of layouts, fan and tick animations, fan sound and a memory
 * summary. onCreate binds views, ads and animations and registers a battery broadcast receiver. It
 * then marks every entry not on IgnoreListActivity.ignoredApps as selected, removes the ignored
 * ones from the shared list, and records the rest in scannedApps and appIndexes. Every step is
 * posted to the main-thread handler, so the runnables, including the coolDown call at 600 ms, run
 * only after onCreate has finished that filtering. coolDown kills the selected packages, stores
 * timestamps in shared preferences and reveals a result card whose freed-memory figure
 * getTotalMemory sums from the copied list.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a.a;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cynovan.phonecoolermaster.cpucooler.adapter.RunningAppsAdapter;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;
import com.cynovan.phonecoolermaster.cpucooler.temperature.DeviceUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Listens to its own layout clicks and to the toMiddle and fromMiddle animations, which it chains
 * in onAnimationEnd to alternate the fan and tick images.
 */
public class RunningApps extends Activity implements View.OnClickListener, Animation.AnimationListener {
    /**
     * Static, so it is shared by every instance; set true when the fan animation and looping sound
     * start and false by the 12500 ms step of coolDown.
     */
    public static boolean fanRunning = true;
    RelativeLayout mainLayout, coolDownLayout, tickLayout, tempMainLayout;
    RelativeLayout cardsLayout1, animationLayout;
    private RelativeLayout settingLayout, headLayout, backLayout, transparentLayout, appLayout;
    private ActivityManager activityManager;
    Context context;
    boolean soundPlaying;
    private TextView appsText, boostText, headerText, tempText, tempUnitText, descriptionText, noOfAppsText;
    TextView labelText, pleaseWaitText, killingMessage, memoryCleanMessage;
    private ImageView appImage1, appImage2, appImage3, appImage4, shadowImage;
    ImageView snowImage, fanImage, tickImage, fanBackground;
    private float lastTemperature;
    private String tempUnitSymbol;
    /**
     * Created with the activity on the main thread, so every posted step below runs on the UI
     * thread, ordered by its delay.
     */
    private Handler handler = new Handler();
    private Animation fromMiddleAnimation, heartbeatAnimation;
    Animation toMiddleAnimation, topBottomFadeInAnimation, growFromMiddleAnimation, fadeInAnimation, shakeAnimation, fadeOutAnimation,
            downFromMiddleAnimation, bottomTopAnimation, rotateAnimation;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    AdView bannerAdView, adView1;
    MediaPlayer fanSoundPlayer;

    private Format dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss aa");

    RunningAppsAdapter runningAppsAdapter;
    /**
     * Holds the last temperature in the unit currently shown, Celsius or Fahrenheit, and this is
     * the value coolDown receives.
     */
    public float temperature = 0.0f;
    ListView runningList;
    public BroadcastReceiver batteryReceiver;
    InterstitialAd interstitialAd;
    /**
     * True at the first end of toMiddleAnimation shows the tick; each end of fromMiddleAnimation
     * flips it, so passes alternate between tick and fan.
     */
    boolean animationToggle = true;
    /**
     * Entries whose package is on IgnoreListActivity.ignoredApps, gathered first so they can be
     * removed from the shared list after the scan instead of during it.
     */
    public ArrayList ignoredApps = new ArrayList();
    a adManager;
    /**
     * Positions into scannedApps, one per entry that survived the ignore filter; its size is the
     * app count given in the summary text.
     */
    ArrayList appIndexes = new ArrayList();
    /**
     * Copy of the filtered list, taken before coolDown removes killed entries from the shared
     * list.
     */
    ArrayList scannedApps = new ArrayList();
    int appCount;

    /**
     * Only creates the receiver; it is registered in onCreate for battery-changed broadcasts and
     * unregistered in onDestroy.
     */
    public RunningApps(){
        batteryReceiver = new BatteryReceiver(this);
    }

    /**
     * Uses preferences, preferencesEditor, tempText and tempUnitText, all assigned in onCreate, so
     * it must not run earlier. Unit flag 2 converts to Fahrenheit for display; 1, the default 0
     * and any other value show Celsius unchanged.
     */
    public void setTemperature(float currentTemperature) {
        int flag = preferences.getInt("tempunit", 0);

        if (flag == 1) {
            tempUnitSymbol = "\u00B0C";
            this.temperature = currentTemperature;
        } else if (flag == 2) {
            tempUnitSymbol = "\u00B0F";
            this.temperature = DeviceUtils.celsiusToFahrenheit(currentTemperature);
        } else {
            tempUnitSymbol = "\u00B0C";
            this.temperature = currentTemperature;
        }

        lastTemperature = this.temperature;
        tempText.setText("" + temperature);
        tempUnitText.setText("" + tempUnitSymbol);

        // The stored value is in Celsius, as GraphActivity reads it.
        preferencesEditor.putFloat("tempValue", currentTemperature);
        preferencesEditor.commit();
    }

    /**
     * Called 600 ms after launch from onCreate and one second after a tap on the cool-down layout;
     * lastTemp is the temperature in the shown unit at that moment. The kill loop runs at once;
     * the rest is a timeline of delays measured from this call: 500, 1500, 1600, 5000, 6500, 7500,
     * 7700, 8700 and 12500 ms.
     */
    public void coolDown(final float lastTemp) {
        long time = System.currentTimeMillis();

        // Stores when this cool-down began, in milliseconds and via DeviceUtils.getUnixTime, plus
        // tempVal 1, and commits them together before any process is killed.
        preferencesEditor.putLong("time", time);

        preferencesEditor.putLong("unixTime", DeviceUtils.getUnixTime());
        preferencesEditor.putInt("tempVal", 1);

        preferencesEditor.commit();

        // i only advances when the entry is kept, because remove(i) shifts the next entry into
        // slot i. Example: [A selected, B, C selected] removes A at i=0, keeps B and moves to i=1,
        // then removes C, leaving [B].
        int i = 0;
        while (i < HomeScreen.runningProcesses.size()) {
            if (((AppEntry) HomeScreen.runningProcesses.get(i)).isSelected()) {
                // Only packages marked selected in onCreate are targeted; killBackgroundProcesses
                // requires the KILL_BACKGROUND_PROCESSES permission.
                activityManager.killBackgroundProcesses(((AppEntry) HomeScreen.runningProcesses.get(i)).getPackageName());
                HomeScreen.runningProcesses.remove(i);
                // The adapter wraps this same list, so it is notified after each removal to keep
                // the ListView in step.
                runningAppsAdapter.notifyDataSetChanged();
            } else
                i++;
        }

        Handler handle = new Handler();
        // Shown 1.5 s in and swapped for memoryCleanMessage at 7.5 s.
        handle.postDelayed(new Runnable() {
            public void run() {
                killingMessage.setVisibility(View.VISIBLE);
            }
        }, 1500);

        handle = new Handler();
        handle.postDelayed(new Runnable() {
            public void run() {
                killingMessage.setVisibility(View.INVISIBLE);
                memoryCleanMessage.setVisibility(View.VISIBLE);
            }
        }, 7500);
        handle = new Handler();
        // Runs first, at 500 ms, fading the list and header in before the 5000 ms step hides them.
        handle.postDelayed(new Runnable() {
            public void run() {
                mainLayout.startAnimation(topBottomFadeInAnimation);
                headLayout.startAnimation(topBottomFadeInAnimation);
            }
        }, 500);
        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {
            public void run() {
                memoryCleanMessage.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                headLayout.setVisibility(View.GONE);

                snowImage.setVisibility(View.VISIBLE);

                pleaseWaitText.setVisibility(View.VISIBLE);
            }
        }, 5000);

        hand = new Handler();
        // Starts the fan stage at 1600 ms; the end of toMiddleAnimation is handled in
        // onAnimationEnd, which swaps fan and tick images.
        hand.postDelayed(new Runnable() {
            public void run() {
                fanImage.setVisibility(View.VISIBLE);
                tempMainLayout.startAnimation(topBottomFadeInAnimation);
                // Looping keeps the sound going until the 12500 ms step stops it.
                fanSoundPlayer.setLooping(true);
                fanImage.startAnimation(toMiddleAnimation);
                fanSoundPlayer.start();
                soundPlaying = true;
                // fanRunning stays true while the fan animation and sound run. It is cleared at
                // 12500 ms.
                RunningApps.fanRunning = true;
            }
        }, 1600);

        // At 6500 ms the snow image gives way to the app and card layouts fading in; the 8700 ms
        // slide is what sets them visible.
        handler.postDelayed(new Runnable() {
            public void run() {
                snowImage.setVisibility(View.GONE);
                appLayout.startAnimation(topBottomFadeInAnimation);
                cardsLayout1.startAnimation(topBottomFadeInAnimation);
            }
        }, 6500);

        handler.postDelayed(new Runnable() {
            public void run() {
                // Puts back the value captured when coolDown was called, replacing any reading
                // shown since.
                tempText.setText("" + lastTemp);
            }
        }, 7700);

        handler.postDelayed(new Runnable() {
            public void run() {
                // The total comes from the copied list, not from the now-shrunk shared list.
                // memunit 0 divides the sum by 1024 and labels it MB, while 1 divides twice and
                // labels it GB; any other value keeps the generic text. Example: a sum of 204800
                // gives 200.0 MB or 0.1953125 GB.
                float result = getTotalMemory();
                String des = "Memory Booster is a simple application that helps in cleaning your phone's memory cache and leads to some performance boost.";
                // Convert memory units
                int flagValue = preferences.getInt("memunit", 0);
                if (flagValue == 0) {
                    float fileSize = result / 1024.0f;
                    // appIndexes.size() is the entry count taken in onCreate, after ignored apps
                    // were removed.
                    des = "A total of " + fileSize + " MB was released by killing " + appIndexes.size()
                            + " apps running in the background. Your phone have got some performance boost as a result.";

                }
                if (flagValue == 1) {
                    double fileSize = result / 1024.0;
                    double result1 = fileSize / 1024.0;
                    des = "A total of " + result1 + " GB was released by killing " + appIndexes.size()
                            + " apps running in the background. Your phone have got some performance boost as a result.";

                }
                descriptionText.setText(des);

                pleaseWaitText.setVisibility(View.GONE);
                coolDownLayout.setVisibility(View.VISIBLE);

                // Slides the transparent layout 480 pixels upward over 600 ms. The listener is
                // attached after the start but still catches the end, which is reported on a later
                // frame, and only then are the card, app layout and lower ad made visible.
                TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -480.0f);
                anim.setDuration(600);
                transparentLayout.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        transparentLayout.setVisibility(View.GONE);
                        cardsLayout1.setVisibility(View.VISIBLE);
                        appLayout.setVisibility(View.VISIBLE);
                        adView1.setVisibility(View.VISIBLE);
                    }
                });
            }

        }, 8700);

        // Ends the fan stage 12.5 s after coolDown began: sound stopped, fanRunning reset,
        // animation cleared and the fan hidden.
        handler.postDelayed(new Runnable() {
            public void run() {
                fanSoundPlayer.stop();
                RunningApps.fanRunning = false;
                fanImage.clearAnimation();
                fanImage.setVisibility(View.GONE);
            }
        }, 12500);
    }

    /**
     * Reached from the back button and the back layout; finishing this activity makes
     * GraphActivity replace it instead of stacking on it.
     */
    public void openGraphActivity() {
        Intent intent = new Intent(context, GraphActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    /**
     * Re-reads the unit preference and converts the number already on screen only when its shown
     * unit differs. Flag 1 converts a Fahrenheit reading to Celsius and flag 2 a Celsius reading
     * to Fahrenheit. Any other value, including the default 0, leaves the text as it is and sets
     * tempUnitSymbol to null.
     */
    public void updateTemperatureUnit() {
        // tempText stays null if onCreate's setup failed before binding it; then nothing is done.
        if (tempText != null) {
            String result = tempText.getText().toString();
            String unit = tempUnitText.getText().toString();
            Float output = null;

            int flagValue = preferences.getInt("tempunit", 0);

            if (flagValue == 1) {
                if (!unit.equals("\u00B0C")) {
                    output = DeviceUtils.fahrenheitToCelsius(Float.valueOf(result).floatValue());
                    tempText.setText("" + output);
                    tempUnitText.setText("\u00B0C");
                }
                tempUnitSymbol = "\u00B0C";

            } else if (flagValue == 2) {
                if (!unit.equals("\u00B0F")) {
                    output = DeviceUtils.celsiusToFahrenheit(Float.valueOf(result).floatValue());
                    tempText.setText("" + output);
                    tempUnitText.setText("\u00B0F");
                }
                tempUnitSymbol = "\u00B0F";
            } else {
                tempUnitSymbol = null;
            }
            // temperature changes only when a conversion happened, so it keeps matching the unit
            // shown.
            if (output != null) {
                temperature = output;
            }
        }

    }

    /**
     * Adds getMemory of each entry in the copied list. A failing entry is logged and skipped, so
     * one bad index leaves the rest of the sum intact; with no entries the result is 0.0.
     */
    public float getTotalMemory() {
        // appIndexes holds positions 0..n-1 of runningProcesses as it was in onCreate, and
        // scannedApps a copy of that list, so the entries that coolDown removes still count.
        float result = 0.0f;
        for (int i = 0; i < appIndexes.size(); i++) {
            try {
                // The positions were added as autoboxed ints, so the Integer cast unboxes back to
                // the position.
                int index = (Integer) appIndexes.get(i);
                result = result + ((AppEntry) scannedApps.get(index)).getMemory();
            } catch (Exception e) {
                Log.e("", "" + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Registered only on toMiddleAnimation and fromMiddleAnimation in onCreate. When toMiddle
     * ends, the fan is replaced by a tick if the toggle is true or restored if it is false, and
     * then fromMiddle plays. When fromMiddle ends, the toggle flips. Exceptions, such as views
     * left null, are logged.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            if (animation == toMiddleAnimation) {
                if (animationToggle) {
                    fanBackground.setVisibility(View.GONE);
                    fanImage.setImageResource(R.drawable.tick);
                    // The tick layout grows in at 1000 ms and again at 1800 ms, then is hidden at
                    // 2600 ms.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tickLayout.setVisibility(View.VISIBLE);
                            tickLayout.startAnimation(growFromMiddleAnimation);
                            fadeOutAnimation.setDuration(400);
                            fadeOutAnimation.setFillAfter(true);
                        }
                    }, 1000);

                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tickLayout.setVisibility(View.VISIBLE);
                            tickLayout.startAnimation(growFromMiddleAnimation);

                        }
                    }, 1800);
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tickLayout.setVisibility(View.GONE);

                        }
                    }, 2600);

                } else
                    fanImage.setImageResource(R.drawable.fan_image);
                // Detaches the finished toMiddle so fromMiddle takes over the image in both
                // branches.
                fanImage.clearAnimation();
                fanImage.setAnimation(fromMiddleAnimation);
                fanImage.startAnimation(fromMiddleAnimation);
            } else {
                // In the shown code only fromMiddleAnimation reaches this branch; the other
                // animations use other listeners or none.
                animationToggle = !animationToggle;
            }
        } catch (Exception e) {
            Log.e("Exception", "RunningApps onAnimationEnd: " + e.getMessage());
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Goes to GraphActivity with its slide transition before the default back handling.
     */
    @Override
    public void onBackPressed() {
        openGraphActivity();
        super.onBackPressed();
    }

    /**
     * Handles the three layouts registered in onCreate: back, cool-down and settings.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backlay:
                openGraphActivity();
                break;
            case R.id.coolDownLay:
                try {
                    // The cool-down runs a second after the tap, using the temperature held at
                    // that moment.
                    appCount = appIndexes.size();

                    handler.postDelayed(new Runnable() {
                        public void run() {
                            coolDown(temperature);
                        }
                    }, 1000);

                } catch (Exception e) {
                    Log.e("Exception", "RunningApps coolDownButton: " + e.getMessage());
                }
                break;
            // Opening settings finishes this screen, so it is not left in the back stack.
            case R.id.settingLay:
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Preferences and views are set up before the battery receiver is registered. The posted steps
     * run only after this method returns, so they see the selection and ignore filtering done at
     * its end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferencesEditor = preferences.edit();
        // MediaPlayer.create returns a prepared player, so start can be called directly in the fan
        // steps.
        fanSoundPlayer = MediaPlayer.create(getApplicationContext(),
                R.raw.fan_sound);
        // Stores 0 under "layout" and raises SettingActivity.showRunningApps before the view is
        // set.
        preferencesEditor.putInt("layout", 0);
        preferencesEditor.commit();
        SettingActivity.showRunningApps = true;
        setContentView(R.layout.activity_running_list);

        context = this;
        settingLayout = (RelativeLayout) findViewById(R.id.settingLay);
        settingLayout.setOnClickListener(this);
        // An exception anywhere in this block skips its remaining setup, but the ignore filtering
        // below still runs.
        try {
            tickImage = (ImageView) findViewById(R.id.tickImage);
            fanBackground = (ImageView) findViewById(R.id.fanBg);
            shadowImage = (ImageView) findViewById(R.id.shadowimg);
            headLayout = (RelativeLayout) findViewById(R.id.headlay);
            backLayout = (RelativeLayout) findViewById(R.id.backlay);
            runningList = (ListView) findViewById(R.id.runningList);
            mainLayout = (RelativeLayout) findViewById(R.id.mainLay);
            coolDownLayout = (RelativeLayout) findViewById(R.id.coolDownLay);
            animationLayout = (RelativeLayout) findViewById(R.id.animation_lay);
            noOfAppsText = (TextView) findViewById(R.id.noOfApps);
            snowImage = (ImageView) findViewById(R.id.snowImage);
            fanImage = (ImageView) findViewById(R.id.fanImg);
            bannerAdView = (AdView) findViewById(R.id.bannerAd);
            adView1 = (AdView) findViewById(R.id.Ads1);
            transparentLayout = (RelativeLayout) findViewById(R.id.tranparent);
            tickLayout = (RelativeLayout) findViewById(R.id.tickLay);
            cardsLayout1 = (RelativeLayout) findViewById(R.id.cardsLay1);
            // Counted before the ignored apps are removed below, so it can exceed the count in the
            // please-wait text and summary.
            noOfAppsText.setText("" + HomeScreen.runningProcesses.size());
            appLayout = (RelativeLayout) findViewById(R.id.appLay);
            tempMainLayout = (RelativeLayout) findViewById(R.id.tempMainLay);
            appImage1 = (ImageView) findViewById(R.id.appImg1);
            appImage2 = (ImageView) findViewById(R.id.appImg2);
            appImage3 = (ImageView) findViewById(R.id.appImg3);
            appImage4 = (ImageView) findViewById(R.id.appImg4);
            appsText = (TextView) findViewById(R.id.appsText);
            boostText = (TextView) findViewById(R.id.boostTextView);
            headerText = (TextView) findViewById(R.id.textView);
            labelText = (TextView) findViewById(R.id.textView13);
            tempText = (TextView) findViewById(R.id.tempText);
            tempUnitText = (TextView) findViewById(R.id.tempUnitTextView);
            descriptionText = (TextView) findViewById(R.id.desText);
            pleaseWaitText = (TextView) findViewById(R.id.pleaseWaitText);
            killingMessage = (TextView) findViewById(R.id.killingMsg);
            memoryCleanMessage = (TextView) findViewById(R.id.memoryCleanMsg);
            appsText.setTypeface(App.mainTypeface);
            boostText.setTypeface(App.mainTypeface);
            noOfAppsText.setTypeface(App.mainTypeface);
            headerText.setTypeface(App.mainTypeface);
            labelText.setTypeface(App.labelTypeface);
            tempText.setTypeface(App.tempTypeface);
            tempUnitText.setTypeface(App.tempTypeface);
            descriptionText.setTypeface(App.mainTypeface);
            pleaseWaitText.setTypeface(App.mainTypeface);
            killingMessage.setTypeface(App.mainTypeface);
            memoryCleanMessage.setTypeface(App.mainTypeface);
            // When an ad loads into a hidden view, the view is shown and HomeScreen.loadAddCount
            // grows by 2 for the banner or 4 for the lower ad. A failed lower ad adds 7.
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    // The instanceof test passes for any non-null view; the visibility check makes
                    // a load count only when the banner was not yet visible.
                    if (bannerAdView instanceof AdView && bannerAdView.getVisibility() != View.VISIBLE) {
                        bannerAdView.setVisibility(View.VISIBLE);

                        HomeScreen.isAddShowCompleted = true;
                        HomeScreen.loadAddCount = HomeScreen.loadAddCount + 2;
                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

            });
            bannerAdView.loadAd(new AdRequest.Builder().build());
            adView1.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    if (adView1 instanceof AdView && adView1.getVisibility() != View.VISIBLE) {
                        adView1.setVisibility(View.VISIBLE);
                        HomeScreen.isAddShowCompleted = true;
                        HomeScreen.loadAddCount = HomeScreen.loadAddCount + 4;

                    }
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    HomeScreen.isAddShowCompleted = true;
                    HomeScreen.loadAddCount = HomeScreen.loadAddCount + 7;
                    super.onAdFailedToLoad(errorCode);
                }

            });
            adView1.loadAd(new AdRequest.Builder().build());

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interserial_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                // A failed interstitial load is reported with a long toast.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Toast.makeText(getApplicationContext(), "Failed to load ads", Toast.LENGTH_LONG).show();
                    super.onAdFailedToLoad(errorCode);
                }
            });
            coolDownLayout.setOnClickListener(this);
            // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
            // state soon after registering, not only on the next change.
            context.registerReceiver(this.batteryReceiver, new IntentFilter(
                    "android.intent.action.BATTERY_CHANGED"));

            rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
            topBottomFadeInAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.topbottom_fadein);
            growFromMiddleAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.grow_from_middle);
            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            downFromMiddleAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.down_from_middle);
            bottomTopAnimation = AnimationUtils.loadAnimation(this, R.anim.bottomtop);
            // toMiddle and fromMiddle report to this activity's onAnimationEnd, which chains them;
            // the other animations loaded here get no listener at this point.
            toMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.to_middle);
            toMiddleAnimation.setAnimationListener(this);


            fromMiddleAnimation = AnimationUtils.loadAnimation(this, R.anim.from_middle);
            heartbeatAnimation = AnimationUtils.loadAnimation(this, R.anim.heartbeat);
            fromMiddleAnimation.setAnimationListener(this);

            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The adapter shares HomeScreen.runningProcesses, so removals here and in coolDown
            // change what the list shows.
            runningAppsAdapter = new RunningAppsAdapter(this, R.layout.running_item, HomeScreen.runningProcesses);
            runningList.setAdapter(runningAppsAdapter);

            // Timeline from launch: at 100 ms the list and header fade in with the please-wait
            // text, and coolDown starts at 600 ms. At 1200 ms the snow image covers the list and
            // header, at 2000 ms the fan and its sound start, and at 3500 ms the app and card
            // layouts replace the snow.
            handler.postDelayed(new Runnable() {
                public void run() {
                    mainLayout.startAnimation(topBottomFadeInAnimation);
                    headLayout.startAnimation(topBottomFadeInAnimation);
                    pleaseWaitText.setMovementMethod(new ScrollingMovementMethod());
                    // Runs after onCreate returns, so this count excludes ignored apps.
                    pleaseWaitText.setText("" + HomeScreen.runningProcesses.size()
                            + "  Apps are taking large amount of memory in the background. Please wait while your phone is being cooled.");

                }
            }, 100);
            handler.postDelayed(new Runnable() {
                public void run() {
                    mainLayout.setVisibility(View.GONE);
                    headLayout.setVisibility(View.GONE);
                    snowImage.setVisibility(View.VISIBLE);
                    headLayout.setVisibility(View.GONE);
                    pleaseWaitText.setVisibility(View.VISIBLE);
                }
            }, 1200);

            handler.postDelayed(new Runnable() {
                public void run() {
                    fanImage.setVisibility(View.VISIBLE);
                    tempMainLayout.startAnimation(topBottomFadeInAnimation);
                    fanSoundPlayer.setLooping(true);
                    fanImage.startAnimation(toMiddleAnimation);
                    fanSoundPlayer.start();
                    soundPlaying = true;
                    RunningApps.fanRunning = true;
                }
            }, 2000);
            handler.postDelayed(new Runnable() {
                public void run() {
                    snowImage.setVisibility(View.GONE);
                    appLayout.startAnimation(topBottomFadeInAnimation);
                    cardsLayout1.startAnimation(topBottomFadeInAnimation);
                }
            }, 3500);

            handler.postDelayed(new Runnable() {
                public void run() {
                    coolDown(temperature);
                }
            }, 600);
            // Tapping a row shrinks its icon to nothing around its centre over 700 ms, kept hidden
            // by fillAfter, and pulses its kill button. The shared heartbeat animation gets a new
            // listener on each tap. When it ends, the card and lower ad appear only if the list
            // has been hidden.
            runningList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    ImageView imageView = (ImageView) view.findViewById(R.id.appIcon);
                    ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(700);
                    animation.setFillAfter(true);
                    imageView.startAnimation(animation);
                    TextView button = (TextView) view.findViewById(R.id.killButton);
                    button.startAnimation(heartbeatAnimation);
                    heartbeatAnimation.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (runningList.getVisibility() == View.GONE) {
                                cardsLayout1.startAnimation(topBottomFadeInAnimation);
                                cardsLayout1.setVisibility(View.VISIBLE);
                                adView1.setVisibility(View.VISIBLE);
                            }

                        }
                    });

                }
            });
            backLayout.setOnClickListener(this);
            // Elevation needs API 21; older devices get the shadow image instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                headLayout.setElevation(10);
            } else
                shadowImage.setVisibility(View.VISIBLE);
            // The card shows the first four apps' icons, last in this block: with fewer entries
            // get throws and only the remaining card icons stay empty.
            appImage1.setImageDrawable(((AppEntry) HomeScreen.runningProcesses.get(0)).getIcon());
            appImage2.setImageDrawable(((AppEntry) HomeScreen.runningProcesses.get(1)).getIcon());
            appImage3.setImageDrawable(((AppEntry) HomeScreen.runningProcesses.get(2)).getIcon());
            appImage4.setImageDrawable(((AppEntry) HomeScreen.runningProcesses.get(3)).getIcon());
        } catch (Exception e) {
            Log.e("Exception", "RunningApps: " + e.getMessage());
        }
        // Apps on the ignore list are collected; all others are marked for killing
        for (int i = 0; i < HomeScreen.runningProcesses.size(); i++) {
            AppEntry app = (AppEntry) HomeScreen.runningProcesses.get(i);
            boolean isIgnored = DeviceUtils.listContains(IgnoreListActivity.ignoredApps, app.getPackageName()) == 1;
            if (isIgnored)
                ignoredApps.add(app);
            else {
                ((AppEntry) HomeScreen.runningProcesses.get(i)).setSelected(true);
            }
        }
        // Removal by object after the scan avoids shifting positions mid-loop, and each removal
        // refreshes the adapter. A failure is logged per entry and the loop continues.
        for (int i = 0; i < ignoredApps.size(); i++) {
            try {
                AppEntry app = (AppEntry) ignoredApps.get(i);
                HomeScreen.runningProcesses.remove(app);
                runningAppsAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("", "" + e.getMessage());
            }
        }
        // Fills positions 0..n-1 for the list as it stands now, after ignored apps were removed.
        for (int i = 0; i < HomeScreen.runningProcesses.size(); i++) {
            appIndexes.add(i);
        }
        // Copied after appIndexes is filled from the same size, so every stored position is valid
        // for this copy.
        scannedApps.addAll(HomeScreen.runningProcesses);
    }

    /**
     * unregisterReceiver throws IllegalArgumentException if onCreate's setup failed before
     * registration; that case is logged.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(this.batteryReceiver);
        } catch (Exception e) {
            Log.e("Exception", "RunningApps onDestroy: " + e.getMessage());
        }
    }

    /**
     * Re-applies the unit preference each time the screen returns to the foreground. Non-numeric
     * temperature text makes Float.valueOf throw, and that is logged here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            updateTemperatureUnit();
        } catch (Exception e) {
            Log.e("Exception", "RunningApps onResume: " + e.getMessage());
        }
    }

    @Override
    protected void onStart() {


        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
