/*
 * Settings screen that mirrors preferences into pairs of highlighted and dimmed views and writes
 * changes back on click. onCreate reads soundchk, notify and tempunit from the default
 * SharedPreferences and paints the matching choices, which also re-commits each value. It then
 * registers this activity as the click listener, and onClick toggles options, launches outside
 * intents or navigates. The public statics tempUnit and showRunningApps hold the chosen display
 * unit and the back destination. Turning notifications on also schedules a repeating alarm aimed
 * at NotificationReceiver.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.cynovan.phonecoolermaster.cpucooler.autocool.NotificationReceiver;

import java.util.Calendar;

public class SettingActivity extends Activity implements View.OnClickListener {

    /**
     * Display unit flag: 1 when the degree option is chosen and 0 for the farron option. The
     * stored tempunit preference uses 1 and 2 for the same two choices.
     */
    public static int tempUnit = 1;
    /**
     * Holds only the value read in onCreate; clicks read the preference directly instead.
     */
    private boolean soundEnabled;
    private RelativeLayout rateUsLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout backLayout;
    private RelativeLayout moreAppsLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout ignoreListLayout;
    private RelativeLayout soundLayout;
    private RelativeLayout soundOnLayout;
    private RelativeLayout soundOffLayout;
    private RelativeLayout tempUnitLayout;
    private RelativeLayout degreeLayout;
    private RelativeLayout farronLayout;
    private CheckBox checkBox;
    private RelativeLayout alarmLayout;
    private RelativeLayout notifyOnLayout;
    private RelativeLayout notifyOffLayout;

    private TextView notifyOnText;
    private TextView notifyOffText;
    private TextView notifyText;
    private TextView generalText;
    private TextView tempText;
    private TextView alarmText;
    private TextView feedbackText;
    private TextView soundText;
    private TextView soundOnText;
    private TextView soundOffText;
    private TextView ignoreText;
    private TextView moreAppsText;
    private TextView farronText;
    private TextView degreeText;

    /**
     * Filled only when feedback is tapped, to build the email subject.
     */
    private String releaseVersion;
    private String deviceModel;

    /**
     * Chooses where returnToPreviousScreen goes. Nothing in this class assigns it, so it stays
     * false unless another class sets it.
     */
    public static boolean showRunningApps = false;
    /**
     * Raw stored tempunit value: 1 means degree, 2 means farron, and onCreate treats anything else
     * as degree.
     */
    private int savedTempUnit;

    AdView adView;
    NativeExpressAdView nativeAdView;
    SharedPreferences preferences;
    Context context;
    /**
     * A single editor created in onCreate and reused by every setter. Each commit writes
     * synchronously and applies all puts pending on it.
     */
    SharedPreferences.Editor editor;


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the following call still starts
        // whichever screen returnToPreviousScreen picks.
        super.onBackPressed();
        returnToPreviousScreen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backlay:
                returnToPreviousScreen();
                break;

            case R.id.RateUslay:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.cynovan.phonecoolermaster.cpucooler")));
                break;
            case R.id.moreappsLay:
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio&hl=en_GB")));
                break;

            case R.id.feedbackLay:
                //start email intent
                try {
                    // The subject takes the form "Feedback - <app_ver> [MODEL-RELEASE]", built
                    // from Build.MODEL and Build.VERSION.RELEASE.
                    releaseVersion = Build.VERSION.RELEASE;
                    deviceModel = Build.MODEL;
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the choices to apps that handle email
                    // messages.
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback - " + getResources().getString(R.string.app_ver) + " [" + deviceModel + "-" + releaseVersion + "]");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(emailIntent);
                } catch (Exception e) {
                    // Any exception in the block lands here, including startActivity finding no
                    // app for ACTION_SEND.
                    Toast.makeText(context, "Please Install app for email", Toast.LENGTH_LONG).show();
                }
                break;

            //for ignore
            case R.id.ignoreListLay:
                Intent intent = new Intent(context,
                        IgnoreListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                // Finishing drops settings from the back stack, so it is not kept beneath
                // IgnoreListActivity.
                finish();
                break;

            case R.id.soundLay:
                // onCreate has already written soundchk through one of the setters, so normally
                // the stored value, not this default, decides the toggle.
                if (preferences.getBoolean("soundchk", false)) {
                    setSoundOff();
                } else {
                    setSoundOn();
                }
                break;

            case R.id.temUnitlay:
                // Toggles on the static flag, not the preference. If the flag is 0 (farron), it
                // switches to degree, storing 1 and setting the flag to 1; otherwise it switches
                // to farron, storing 2 and setting the flag to 0.
                if (tempUnit == 0) {
                    degreeLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    degreeText.setTextColor(getResources().getColor(R.color.listitem));
                    farronLayout.setBackgroundColor(getResources().getColor(R.color.disable));
                    farronText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

                    editor.putInt("tempunit", 1);
                    editor.commit();

                    tempUnit = 1;
                } else {
                    farronLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    farronText.setTextColor(getResources().getColor(R.color.listitem));
                    degreeLayout.setBackgroundColor(getResources().getColor(R.color.disable));
                    degreeText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

                    editor.putInt("tempunit", 2);
                    editor.commit();
                    tempUnit = 0;
                }
                break;

            case R.id.alarmLay:
                // Both branches rewrite the notify preference, but only turning it on touches
                // AlarmManager.
                if (preferences.getBoolean("notify", false)) {
                    setNotifyOff();
                } else {
                    setNotifyOn();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Highlights the on option, dims the off option and persists soundchk as true; setSoundOff is
     * its mirror image.
     */
    public void setSoundOn() {
        soundOnLayout.setBackgroundResource(R.drawable.enable_border);
        soundOnText.setTextColor(getResources().getColor(R.color.listitem));
        soundOffLayout.setBackgroundResource(R.drawable.disable_border);
        soundOffText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

        editor.putBoolean("soundchk", true);
        editor.commit();
    }

    public void setSoundOff() {
        soundOffLayout.setBackgroundResource(R.drawable.enable_border);
        soundOffText.setTextColor(getResources().getColor(R.color.listitem));
        soundOnLayout.setBackgroundResource(R.drawable.disable_border);
        soundOnText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

        editor.putBoolean("soundchk", false);
        editor.commit();
    }

    /**
     * Performs the same view swap as setSoundOn for the notify pair, persists notify as true and
     * then schedules the alarm. onCreate also calls it whenever notify is stored true.
     */
    public void setNotifyOn() {
        notifyOnLayout.setBackgroundResource(R.drawable.enable_border);
        notifyOnText.setTextColor(getResources().getColor(R.color.listitem));
        notifyOffLayout.setBackgroundResource(R.drawable.disable_border);
        notifyOffText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

        editor.putBoolean("notify", true);
        editor.commit();

        scheduleNotification();
    }

    /**
     * Only repaints the pair and stores false; it makes no AlarmManager call.
     */
    public void setNotifyOff() {
        notifyOffLayout.setBackgroundResource(R.drawable.enable_border);
        notifyOffText.setTextColor(getResources().getColor(R.color.listitem));
        notifyOnLayout.setBackgroundResource(R.drawable.disable_border);
        notifyOnText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

        editor.putBoolean("notify", false);
        editor.commit();
    }

    /**
     * Opens RunningApps when showRunningApps is true and CoolingTips otherwise, each with the
     * push-right transition, then finishes this screen. Any exception is silently ignored.
     */
    public void returnToPreviousScreen() {
        try {
            if (showRunningApps) {
                Intent intent = new Intent(context, RunningApps.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
            } else {
                Intent intent = new Intent(context, CoolingTips.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // context must be set before the preferences are fetched, because they and every later
        // intent use it.
        context = this;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();


        backLayout = (RelativeLayout) findViewById(R.id.backlay);
        rateUsLayout = (RelativeLayout) findViewById(R.id.RateUslay);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.aboutuslay);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        moreAppsLayout = (RelativeLayout) findViewById(R.id.moreappsLay);
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedbackLay);
        ignoreListLayout = (RelativeLayout) findViewById(R.id.ignoreListLay);
        soundLayout = (RelativeLayout) findViewById(R.id.soundLay);
        tempUnitLayout = (RelativeLayout) findViewById(R.id.temUnitlay);
        soundOnLayout = (RelativeLayout) findViewById(R.id.soundOnLay);
        soundOffLayout = (RelativeLayout) findViewById(R.id.soundOffLay);
        farronLayout = (RelativeLayout) findViewById(R.id.farronLay);
        degreeLayout = (RelativeLayout) findViewById(R.id.degreeLay);
        alarmLayout = (RelativeLayout) findViewById(R.id.alarmLay);
        notifyOnLayout = (RelativeLayout) findViewById(R.id.notifyOnLay);
        notifyOffLayout = (RelativeLayout) findViewById(R.id.notifyOffLay);

        notifyOnText = (TextView) findViewById(R.id.notifyOnTxt);
        notifyOffText = (TextView) findViewById(R.id.notifyOffTxt);
        notifyText = (TextView) findViewById(R.id.notifyTxt);
        generalText = (TextView) findViewById(R.id.textView8);
        alarmText = (TextView) findViewById(R.id.textView11);
        moreAppsText = (TextView) findViewById(R.id.moreappTxt);
        feedbackText = (TextView) findViewById(R.id.feedbackTxt);
        ignoreText = (TextView) findViewById(R.id.ignoreTxt);
        soundText = (TextView) findViewById(R.id.soundTxt);
        soundOnText = (TextView) findViewById(R.id.soundOnTxt);
        soundOffText = (TextView) findViewById(R.id.soundOffTxt);
        tempText = (TextView) findViewById(R.id.temptxt);
        farronText = (TextView) findViewById(R.id.faroonTxt);
        degreeText = (TextView) findViewById(R.id.degreeTxt);

        notifyOnText.setTypeface(App.typeface);
        notifyOffText.setTypeface(App.typeface);
        notifyText.setTypeface(App.typeface);
        generalText.setTypeface(App.typeface);
        alarmText.setTypeface(App.typeface);
        moreAppsText.setTypeface(App.typeface);
        feedbackText.setTypeface(App.typeface);
        ignoreText.setTypeface(App.typeface);
        soundText.setTypeface(App.typeface);
        soundOnText.setTypeface(App.typeface);
        soundOffText.setTypeface(App.typeface);
        tempText.setTypeface(App.typeface);
        farronText.setTypeface(App.typeface);
        degreeText.setTypeface(App.typeface);


        // soundchk defaults to true on first launch, so sound starts on, and the chosen setter
        // writes that value back.
        soundEnabled = preferences.getBoolean("soundchk", true);
        if (soundEnabled) {
            setSoundOn();
        } else {
            setSoundOff();
        }

        // notify defaults to false. When it is true, the alarm is scheduled again every time this
        // screen opens; scheduleNotification explains why that does not stack alarms.
        if (preferences.getBoolean("notify", false)) {
            setNotifyOn();
        } else {
            setNotifyOff();
        }


        // A missing tempunit reads as 0 and, like any value other than 1 or 2, takes the final
        // branch. That branch falls back to degree and stores 1, so later launches take the first
        // branch.
        savedTempUnit = preferences.getInt("tempunit", 0);
        if (savedTempUnit == 1) //for degree
        {
            degreeLayout.setBackgroundResource(R.drawable.enable_border);
            degreeText.setTextColor(getResources().getColor(R.color.listitem));

            farronLayout.setBackgroundResource(R.drawable.disable_border);
            farronText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

            editor.putInt("tempunit", 1);
            editor.commit();
            tempUnit = 1;

        } else if (savedTempUnit == 2) //for farron
        {
            farronLayout.setBackgroundResource(R.drawable.enable_border);
            farronText.setTextColor(getResources().getColor(R.color.listitem));
            degreeLayout.setBackgroundResource(R.drawable.disable_border);
            degreeText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

            editor.putInt("tempunit", 2);
            editor.commit();
            tempUnit = 0;

        } else {
            degreeLayout.setBackgroundResource(R.drawable.enable_border);
            degreeText.setTextColor(getResources().getColor(R.color.listitem));

            farronLayout.setBackgroundResource(R.drawable.disable_border);
            farronText.setTextColor(getResources().getColor(R.color.colorPrimaryText));

            editor.putInt("tempunit", 1);
            editor.commit();
            tempUnit = 1;
        }


        backLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        // aboutUsLayout gets a listener, but onClick has no case for its id, so its clicks reach
        // default and do nothing.
        aboutUsLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        ignoreListLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        tempUnitLayout.setOnClickListener(this);
        alarmLayout.setOnClickListener(this);

        // The native ad is wired last, after all views and listeners. SettingAdListener receives
        // this activity so it can react when the ad arrives.
        nativeAdView = (NativeExpressAdView) findViewById(R.id.NativeLarge);
        nativeAdView.setAdListener(new SettingAdListener(SettingActivity.this));
        // A plain request with no targeting extras.
        AdRequest request = new AdRequest.Builder()
                .build();
        nativeAdView.loadAd(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Repeating broadcast every 15 minutes, first one 15 minutes from now
    public void scheduleNotification() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over hours and days, so calling at 23:50 puts the first trigger at
        // 00:05 of the next day.
        calendar.add(Calendar.MINUTE, 15);
        Intent myIntent = new Intent(context, NotificationReceiver.class);
        // Request code 0 and no flags mean each call yields a PendingIntent matching the previous
        // one, so setRepeating replaces the earlier alarm rather than adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC does not wake the device; a reminder due while asleep fires at the next wake.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
    }

}
