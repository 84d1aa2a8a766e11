/*
 * Shows live CPU, RAM and battery temperature readings on two arc gauges and text views, and fills
 * the running-app list that HomeScreen shares. onStart binds to ServiceReader and onResume starts
 * it and begins the cpuUpdater loop; every 5000 ms that loop refreshes the RAM arc from
 * ActivityManager and /proc/meminfo, posts tempUpdater and shows the service's CPU figure, and
 * onPause stops both the loop and the service. When the binding connects, backgroundTask runs on
 * its own thread and fills HomeScreen.runningProcesses by matching process paths against launcher
 * apps. A battery broadcast receiver stores each temperature in shared preferences with a time
 * stamp, and onCreate reads that pair back to decide whether the last reading is still current.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;
import com.cynovan.phonecoolermaster.cpucooler.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;

public class GraphActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the last CPU figure from setTextLabelCpu, already raised by 10; being public and
     * static, it can be read without an instance.
     */
    public static int sharedCpuValue = 0;
    Animation blinkAnim;
    Animation bottomTopAnim;
    private TextView tempUnitText;
    private TextView detectInsText;
    private TextView tempValueText;
    private TextView cpuLabel;
    private TextView memoryLabel;
    private String tempUnitSymbol;
    private String cpuText;
    private float cpuValueFloat;
    private int cpuRounded;
    int totalMemory;
    private long availableMemory;
    public int returnCpu;
    /**
     * Stays 0 until setTextLabelCpu first succeeds; after that, that method no longer sets the CPU
     * arc.
     */
    int cpuInitialized = 0;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public int pollCount = 0;
    int counter;
    Thread progressThread;
    /**
     * Latest temperature in Celsius that tempUpdater shows; batteryReceiver and onCreate write it.
     */
    public double tempDouble = 0.0D;
    /**
     * Value last passed to the view in the chosen unit; onCreate also uses it to hold the stored
     * preference.
     */
    public float tempValue = 0.0F;
    Handler handler = new Handler();
    /**
     * Delay in milliseconds between cpuUpdater runs.
     */
    int refreshIntervalMs = 5000;
    DecimalFormatSymbols sym = DecimalFormatSymbols.getInstance(Locale.US);
    /**
     * US symbols keep the decimal point a dot, so Float.parseFloat in setTextLabelCpu can read the
     * formatted text back in any locale.
     */
    private DecimalFormat df2 = new DecimalFormat("##0.0", sym);
    private DecimalFormat df3 = new DecimalFormat("##,###,##0", sym);
    private DecimalFormat df5 = new DecimalFormat("0.#", sym);
    Runnable cpuUpdater = new Runnable() {
        public void run() {
            try {
                // The RAM arc shows the share of memory in use.
                float total = getTotalMemory();
                // With 2000 MB total and 500 MB free, (2000 - 500) * 100 / 2000 gives 75.
                ramArc.setProgress((int) ((total - getAvailableMemory()) * 100.0F / total));
                // Each cycle also refreshes the temperature views from tempDouble, which
                // batteryReceiver changes between cycles.
                handler.post(tempUpdater);
                // serviceReader stays null until the binding connects; until then this call
                // throws, the catch logs it, and the RAM and temperature steps above have already
                // taken effect.
                setTextLabelCpu(cpuLabel, cpuLabel, serviceReader.getCpuUsage());
            } catch (Exception e) {
                Log.e("Exception", "GraphActivity cpuUpdater: " + e.getMessage());
            }
            // Rescheduled outside the try, so the loop keeps running after a failed cycle; onPause
            // and onDestroy end it with removeCallbacks.
            handler.postDelayed(this, refreshIntervalMs);
        }
    };

    void updateCpuOnUiThread(final int level) {
        // Hands the level to a CpuProgressRunnable run on the UI thread, so callers on other
        // threads can use this method.
        GraphActivity.this.runOnUiThread(new CpuProgressRunnable(this, level));
    }

    private void setTextLabelCpu(TextView labelView, TextView valueView, List values, List... moreValues) {
        try {
            // Only the first list value is used: 37.46 formats as "37.5", which parses to 37.5 and
            // rounds to 38.
            this.cpuText = this.df2.format(values.get(0));

            this.cpuValueFloat = Float.parseFloat(this.cpuText);
            this.cpuRounded = Math.round(this.cpuValueFloat);
            valueView.setText(cpuRounded+"");
            // The text above already shows 38; the raised value, 48 in that example, goes to
            // sharedCpuValue and, on the first call only, to the CPU arc.
            this.cpuRounded += 10;
            if(this.cpuInitialized == 0) {
                GraphActivity.this.cpuArc.setProgress(cpuRounded);
                this.cpuInitialized = 1;
            }
            sharedCpuValue=cpuRounded;
        } catch (Exception e) {
            Log.e("Exception", "setTextLabelCPU Exception: " + e.getMessage());
        }

    }

    public void setTemperature(float temperature) {
        try {
            // The "tempunit" preference picks the unit: 2 converts through
            // DeviceUtils.toFahrenheit, while 1 and any other value, including the default 0, keep
            // Celsius.
            int value = this.prefs.getInt("tempunit", 0);
            if(value == 1) {
                this.tempUnitSymbol = "\u00b0C";
                this.tempValue = temperature;
            } else if(value == 2) {
                this.tempUnitSymbol = "\u00b0F";
                this.tempValue = DeviceUtils.toFahrenheit(temperature);
            } else {
                this.tempUnitSymbol = "\u00b0C";
                this.tempValue = temperature;
            }

            // The float is shown without formatting, so 36.5 appears as "36.5".
            tempValueText.setText(this.tempValue+"");
            tempUnitText.setText(this.tempUnitSymbol+"");
        } catch (Exception e) {
            Log.e("Exception", "RunningApps batteryInfoReceiver: " + e.getMessage());
        }
    }

    public long getAvailableMemory() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Free memory comes in bytes; dividing by 1048576 gives whole MB, e.g. 536870912 gives
            // 512. On failure the method returns the last successful value, or 0 before any.
            this.availableMemory = memoryInfo.availMem / 1048576L;
        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onStart: " + e.getMessage());
        }

        return availableMemory;
    }

    public float getTotalMemory() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            // The first line of /proc/meminfo holds the total memory in kB.
            String[] parts = reader.readLine().split("\\s+");
            // A first line "MemTotal: 2048000 kB" splits into three parts; parts[1] divided by
            // 1024 gives 2000 MB. An IOException makes the method return -1.
            totalMemory = Integer.parseInt(parts[1]) / 1024;
            reader.close();
            return this.totalMemory;
        } catch (IOException e) {
            return -1;
        }
    }

    Intent serviceIntent;
    public void onBackPressed() {
        try {
            // Each press posts its own reset to zero after 2000 ms; a press at 0 s shows the
            // toast, and a press at 2.5 s finds the count reset and shows it again.
            this.backPressCount++;
            if(this.backPressCount == 1) {
                Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.back_press), Toast.LENGTH_SHORT).show();
            }

            // A second press within two seconds leaves the screen.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    GraphActivity.this.backPressCount = 0;
                }
            }, 2000L);
            if(this.backPressCount == 2) {
                this.backPressCount = 0;
                super.onBackPressed();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    public void onClick(View view) {

        // Only the detectApps button is handled: after 800 ms this screen starts HomeScreen and
        // finishes, so it leaves the back stack.
        switch(view.getId()) {

            case R.id.detectApps:
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        final Intent intent = new Intent(GraphActivity.this.context, HomeScreen.class);
                        GraphActivity.this.startActivity(intent);
                        GraphActivity.this.finish();

                    }
                }, 800L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The delayed posts below run only after onCreate returns, so the one at 2000 ms reads
        // elapsedTime after the try block further down has set it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        this.context = this;

        nativeMediumAd = (NativeExpressAdView)this.findViewById(R.id.NativeMedium);
        nativeMediumAd.setAdListener(new GraphActivity.ThirdAdListener());
        AdRequest nativeBannerMedium = new AdRequest.Builder().build();
        nativeMediumAd.loadAd(nativeBannerMedium);

        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.prefsEditor = this.prefs.edit();
        this.detectInsText = (TextView)this.findViewById(R.id.detectIns);
        this.tempUnitText = (TextView)this.findViewById(R.id.tempUnitTextView);

        // hiddenLabel and memoryLabel both look up R.id.textView9, so they are the same view; it
        // starts invisible and blinks in at 3000 ms.
        this.hiddenLabel = (TextView)this.findViewById(R.id.textView9);


        cpuArc = (ArcProgress) findViewById(R.id.arc_progress);
        ramArc = (ArcProgress) findViewById(R.id.ram_progrees);
        detectAppsButton = (Button)findViewById(R.id.detectApps);
        cardsLayout =(LinearLayout) findViewById(R.id.mainCardsLay);
        detectAppsButton.setOnClickListener(this);
        hiddenLabel.setVisibility(View.INVISIBLE);
        this.cpuLabel = (TextView)this.findViewById(R.id.textView);
        this.memoryLabel = (TextView)this.findViewById(R.id.textView9);
        this.tempValueText = (TextView)this.findViewById(R.id.tempValue);
        this.tempUnitText = (TextView)this.findViewById(R.id.tempUnitTextView);
        this.tempStatusText = (TextView)this.findViewById(R.id.textView10);

        cpuLabel.setTypeface(App.textTypeface);
        memoryLabel.setTypeface(App.titleTypeface);
        tempValueText.setTypeface(App.valueTypeface);
        tempUnitText.setTypeface(App.valueTypeface);
        tempStatusText.setTypeface(App.textTypeface);
        detectInsText.setTypeface(App.textTypeface);

        bottomTopAnim = AnimationUtils.loadAnimation(this, R.anim.bottomtop);
        blinkAnim = AnimationUtils.loadAnimation(this, R.anim.blink);
        // progressThread runs ProgressAnimationRunnable off the UI thread; onDestroy interrupts
        // it.
        this.progressThread = new Thread(new ProgressAnimationRunnable(this));
        this.progressThread.start();

        this.handler.postDelayed(new Runnable() {
            public void run() {
                cardsLayout.setVisibility(View.VISIBLE);
                cardsLayout.startAnimation(bottomTopAnim);
            }
        }, 500L);

        this.handler.postDelayed(new Runnable() {
            public void run() {
                tempStatusText.setText(getResources().getString(elapsedTime < 120000 ? R.string.temperature_ok : R.string.temperature_not_ok));
            }
        }, 2000L);

        this.handler.postDelayed(new Runnable() {
            public void run() {
                hiddenLabel.setVisibility(View.VISIBLE);
                hiddenLabel.startAnimation(blinkAnim);
            }
        }, 3000L);

        IntentFilter batteryFilter;
        try {

            // With no stored "time" the default 0 makes elapsedTime the full current epoch time,
            // so any stored reading counts as stale.
            savedTime = prefs.getLong("time", 0);
            currentTime = System.currentTimeMillis();
            elapsedTime = currentTime - savedTime;

            tempValue = prefs.getFloat("tempValue", 0.0F);
            // A reading younger than two minutes counts as current.
            if (elapsedTime < 120000) {

                // The default 0.0, meaning nothing stored, shows no reading.
                if (tempValue != 0.0f) {
                    tempDouble = tempValue;
                    // The current-reading path goes through tempUpdater, while the stale path
                    // below calls setTemperature directly; both show the stored value.
                    this.handler.post(tempUpdater);
                }
                tempStatusText.setText(getResources().getString(R.string.temperature_ok));

            } else {
                tempValue = prefs.getFloat("tempValue", 0.0F);

                if (tempValue != 0.0f) {
                    lastTemperature = tempValue;
                    tempDouble = lastTemperature;
                    this.setTemperature(lastTemperature);
                }

                tempStatusText.setText(getResources().getString(R.string.temperature_not_ok));
            }


            batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");

            // BATTERY_CHANGED is a sticky broadcast, so batteryReceiver receives the current
            // battery state right after registering.
            this.context.registerReceiver(this.batteryReceiver, batteryFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    Runnable tempUpdater = new Runnable() {
        public void run() {
            // Skips non-positive values: 0.0 before any reading, and -0.1 when the battery extra
            // is missing (-1 / 10).
            if (tempDouble > 0.0D) {
                setTemperature((float) tempDouble);
            }
        }
    };


    /**
     * Turns the battery extra into lastTemperature and tempDouble, e.g. 365 gives 36.5, and stores
     * it as "tempValue" stamped with "time". It does not touch the views; the value appears when
     * setTemperature next runs.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context receiverContext, Intent intent) {
            try {
                int temperature;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    // The battery reports tenths of a degree Celsius.
                    temperature = intent.getIntExtra("temperature", -1);
                    lastTemperature = temperature / 10.0F;
                    tempDouble = lastTemperature;

                    prefsEditor.putLong("time", System.currentTimeMillis());
                    prefsEditor.putFloat("tempValue", lastTemperature);
                    // commit writes synchronously, so the time and value pair is stored before
                    // onReceive returns.
                    prefsEditor.commit();

                }
            } catch (Exception e) {
                Log.e("Exception", "GraphActivity batteryInfoReceiver: " + e.getMessage());
            }

        }
    };


    /**
     * All teardown calls share one try, so a failure in one skips the calls after it.
     */
    protected void onDestroy() {
        super.onDestroy();

        try {
            this.handler.removeCallbacks(this.cpuUpdater);
            this.progressThread.interrupt();
            this.unregisterReceiver(this.batteryReceiver);

            unbindService(serviceConnection);
            stopService(serviceIntent);

        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onDestroy: " + e.getMessage());
        }

    }

    /**
     * elapsedTime is milliseconds since the stored battery reading, computed in onCreate.
     */
    long savedTime, currentTime, elapsedTime;
    boolean flag;
    float lastTemperature;
    float cachedTemperature;
    float pendingTemperature;
    float displayTemperature;
    Button detectAppsButton;
    TextView hiddenLabel, tempStatusText;

    /**
     * Counts back presses inside the two-second window of onBackPressed.
     */
    int backPressCount;
    AdView bannerAd;
    NativeExpressAdView nativeMediumAd;
    NativeExpressAdView nativeLargeAd;
    LinearLayout cardsLayout;
    ArcProgress cpuArc;
    ArcProgress ramArc;
    protected void onPause() {
        super.onPause();
        try {
            // The binding made in onStart stays in place here; only the update loops and the
            // started service end.
            this.handler.removeCallbacks(this.cpuUpdater);
            this.handler.removeCallbacks(this.tempUpdater);

            stopService(new Intent(context, ServiceReader.class));

        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onPause");
        }

    }

    protected void onResume() {
        super.onResume();

        try {
            // Removing first keeps a single cpuUpdater chain even if an earlier post is still
            // queued.
            this.handler.removeCallbacks(this.cpuUpdater);

            startService(new Intent(this, ServiceReader.class));

            this.handler.post(this.cpuUpdater);

        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onResume: " + e.getMessage());
        }

    }

    protected void onStart() {
        super.onStart();

        try {
            serviceIntent = new Intent(this, ServiceReader.class);
            // Flags 0 mean the bind does not create the service; the connection arrives once
            // startService in onResume has it running.
            bindService(serviceIntent, serviceConnection, 0);

        } catch (Exception e) {
            Log.e("Exception", "GraphActivity onStart: " + e.getMessage());
        }

    }

    protected void onStop() {
        super.onStop();

    }

    Runnable backgroundTask = new Runnable() {
        // Runs on a new thread from onServiceConnected. Each process path is checked against every
        // launcher app not in the excluded names, so 3 paths and 10 apps give 30 checks.
        public void run() {
            try {
                if (GraphActivity.this.handler != null) {

                        // Both static lists are emptied first, so each connection replaces the
                        // previous result.
                        HomeScreen.appList.clear();
                        HomeScreen.runningProcesses.clear();

                        Iterator processIterator = GraphActivity.this.serviceReader.getProcesses().iterator();


                        while (processIterator.hasNext()) {
                            String processPath = (String) processIterator.next();

                            // The pid is the last part of the process path.
                            int slashIndex = processPath.lastIndexOf('/');
                            String pidText;
                            // "/proc/1234" gives "1234"; a path with no slash is used whole.
                            if (slashIndex != -1) {
                                pidText = processPath.substring(slashIndex + 1);
                            } else {
                                pidText = processPath;
                            }
                            Iterator appIterator = GraphActivity.this.serviceReader.getRunningLauncherApps().entrySet().iterator();


                            while (appIterator.hasNext()) {
                                Entry entry = (Entry) appIterator.next();
                                // Entries for which Kernel.inList finds the key among these names
                                // are skipped.
                                if (!Kernel.inList((String) entry.getKey(), "/sbin/launchd", "com.android.systemui", "com.miui.core", "system", "com.amazon.clouddrive.autoupload", "clouddoc")) {
                                    String packageName = ((String) entry.getKey()).trim();
                                    String appLabel = (String) entry.getValue();
                                    // Parsed once per app that passes the filter; a non-numeric
                                    // pidText throws to the outer catch and ends the whole task.
                                    int pid = Integer.parseInt(pidText);

                                    // An app is added only when readPackagePid returns this
                                    // path's pid for its package.
                                    if (pid == GraphActivity.this.serviceReader.readPackagePid(packageName) && pid != Process.myPid()) {
                                        AppEntry appEntry = new AppEntry(packageName, appLabel, pid);

                                            HomeScreen.runningProcesses.add(appEntry);

                                    }

                                }

                            }

                        }

                    String boost = GraphActivity.this.serviceReader.getBoost();
                    // A null boost leaves the previous DeviceUtils.boost in place.
                    if (boost != null) {
                        DeviceUtils.boost = boost;
                    }
                } else {
                    Log.d("DEBUG_LOG", "NULL HANDLER");
                }
            } catch (Exception e) {
                Log.e("Exception", "GraphActivity Background Task: " + e.getMessage());
            }

        }
    };

    Runnable serviceRunnable = new Runnable() {
        public void run() {
            // Only drops its own pending posts from the handler.
            handler.removeCallbacks(this);

        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            GraphActivity.this.serviceReader = ((ServiceReader.LocalBinder)binder).getService();
            // Every connect starts a fresh thread for backgroundTask.
            new Thread(GraphActivity.this.backgroundTask).start();
        }

        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, cpuUpdater's CPU step throws and is logged until the next
            // connect.
            GraphActivity.this.serviceReader = null;
        }
    };

    ServiceReader serviceReader;

    /**
     * Builds a text log of ad events in Error: the constructor writes the first line and each
     * callback appends one more.
     */
    private class ThirdAdListener extends AdListener {
        String Error;
        public ThirdAdListener(){
            Error="Starting Admob NativeExpressAdView Ads";
        }

        public void onAdClosed() {
            Error = Error+"\n"+"Admob NativeExpressAdView Ads closed";

        }

        public void onAdFailedToLoad(int i) {
            String ADM="";
            // Codes 0 to 3 pick their own message; any other code gets the fallback line.
            switch (i){
                case 0:
                    ADM ="Enable to load ads due to internal error";
                    break;
                case 1:
                    ADM ="Internal error. Please check internet connectivity ";
                    break;
                case 2:
                    ADM ="AdMob is failed to respond or due to slow internet connection";
                    break;
                case 3:
                    ADM ="AdMob Unable to fill the ad request";
                    break;
                default:
                    ADM ="Unable to load a due unknown reason.";}
            Error = Error+"\n"+ ADM;

        }

        public void onAdLeftApplication() {
        }

        public void onAdOpened() {
            Error = Error+"\n"+"Admob NativeExpressAdView Ad opened";

        }

        public void onAdLoaded() {
            Error = Error + "\n" + "Admob NativeExpressAdView Ad loaded";

        }
    }

}
