/*
 * Lists the packages stored by IgnoreListStore and lets the user remove some of them. onCreate
 * loads the stored entries into the static ignoredApps list and fills in each icon and label from
 * PackageManager, and refreshList shows them through an AppListAdapter2. Taps toggle entries by
 * position in selectedPositions, and the remove button deletes every selected package from the
 * store and from ignoredApps. The add area opens AddIgnoreListActivity and the back area opens
 * SettingActivity, each finishing this screen.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.cynovan.phonecoolermaster.cpucooler.adapter.AppListAdapter2;
import com.cynovan.phonecoolermaster.cpucooler.database.IgnoreListStore;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

import java.util.ArrayList;

public class IgnoreListActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so the loaded entries outlive this activity; onCreate reloads it from the store on
     * each open.
     */
    public static ArrayList ignoredApps = new ArrayList();
    private RelativeLayout addingLayout;
    AppListAdapter2 appAdapter;
    ApplicationInfo appInfo;
    SharedPreferences.Editor prefsEditor;
    InterstitialAd interstitialAd;
    SharedPreferences prefs;
    private ImageView shadowImage;
    private RelativeLayout headerLayout;
    ListView ignoreListView;
    Drawable appIcon;
    Context context;
    com.a.a.a.a.a adSdk;
    private RelativeLayout backLayout;
    /**
     * Entries taken out by the remove button, gathered before anything is removed from
     * ignoredApps.
     */
    private ArrayList removedApps = new ArrayList();
    private Handler handler = new Handler();
    AdView bannerAd;
    private TextView emptyListText;
    private TextView titleText;
    Button removeButton;
    /**
     * Boxed list positions of the selected entries; cleared after each removal.
     */
    ArrayList selectedPositions = new ArrayList();

    public void updateEmptyState() {
        // An empty list shows the empty text and hides the remove button; one or more entries do
        // the reverse.
        if (ignoredApps.size() > 0) {
            this.emptyListText.setVisibility(View.GONE);
            this.removeButton.setVisibility(View.VISIBLE);
        } else {
            this.emptyListText.setVisibility(View.VISIBLE);
            this.removeButton.setVisibility(View.GONE);
        }

    }

    public void openSettings() {
        // Starts SettingActivity with the push-right animation and finishes this screen; the back
        // press and the back area both use it.
        Intent intent = new Intent(this.context, SettingActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }

    public void onBackPressed() {
        this.openSettings();
        super.onBackPressed();
    }

    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.addingLay:
                Intent intent = new Intent(this.context, AddIgnoreListActivity.class);
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                this.finish();
                return;
            case R.id.backlay:
                this.openSettings();
                return;
            case R.id.removeBtn:
                try {
                    int index;
                    // Positions are read while ignoredApps is still unchanged, so they point at
                    // the right entries; removal by object happens in the next loop. With
                    // positions 1 and 3 selected in a list of four, both entries are gathered
                    // first, leaving those at 0 and 2.
                    for (index = 0; index < this.selectedPositions.size(); ++index) {
                        IgnoreListStore store = new IgnoreListStore(this.context);
                        store.removeApp(((AppEntry) ignoredApps.get((Integer) this.selectedPositions.get(index))).getPackageName());
                        AppEntry entry = (AppEntry) ignoredApps.get((Integer) this.selectedPositions.get(index));
                        this.removedApps.add(entry);
                    }

                    for (index = 0; index < this.removedApps.size(); ++index) {
                        ignoredApps.remove(this.removedApps.get(index));
                    }
                    // The selection is cleared and the button greyed and disabled, since every
                    // selected position is gone.
                    this.updateEmptyState();
                    this.selectedPositions.clear();
                    this.removeButton.setEnabled(false);
                    this.removeButton.setBackgroundColor(getResources().getColor(R.color.disable));
                    // appAdapter was built on this same ignoredApps list, so notifying it redraws
                    // the shortened list.
                    appAdapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    Log.e("Exception", "RunningApps coolDownButton: " + e.getMessage());
                    return;
                }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        int index = 0;
        super.onCreate(savedInstanceState);
        this.context = this;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.prefsEditor = this.prefs.edit();
        this.setContentView(R.layout.activity_ignore_list);
        this.context = this;

        try {
            this.emptyListText = (TextView) this.findViewById(R.id.emptyListTxt);
            this.titleText = (TextView) this.findViewById(R.id.title);
            this.ignoreListView = (ListView) this.findViewById(R.id.ignoreList);
            this.titleText.setTypeface(App.textTypeface);
            this.emptyListText.setTypeface(App.textTypeface);
            this.backLayout = (RelativeLayout) this.findViewById(R.id.backlay);
            this.backLayout.setOnClickListener(this);
            this.addingLayout = (RelativeLayout) this.findViewById(R.id.addingLay);
            this.addingLayout.setOnClickListener(this);
            this.removeButton = (Button) this.findViewById(R.id.removeBtn);
            this.removeButton.setOnClickListener(this);

            this.bannerAd = (AdView) this.findViewById(R.id.bannerAd);
            this.bannerAd.setAdListener(new IgnoreBannerAdListener(this));
            AdRequest adRequest = new AdRequest.Builder().build();
            this.bannerAd.loadAd(adRequest);

            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(this.getString(R.string.interserial_id));
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            this.interstitialAd.loadAd(interstitialRequest);
            this.interstitialAd.setAdListener(new IgnoreInterstitialAdListener(this));
            ignoredApps.clear();
            // Every open reloads the entries from the store, and icon and label are filled in
            // below.
            ignoredApps = (new IgnoreListStore(this.context)).getIgnoredApps();

            // Fill in icon and label of every stored package.
            for (index = 0; index < ignoredApps.size(); ++index) {
                try {
                    // A package that is no longer installed throws NameNotFoundException; that
                    // entry keeps no icon and the loop goes on.
                    this.appIcon = this.getPackageManager().getApplicationIcon(((AppEntry) ignoredApps.get(index)).getPackageName());
                    ((AppEntry) ignoredApps.get(index)).setIcon(this.appIcon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    // Same for the label: a missing package leaves the name unset without stopping
                    // the loop.
                    this.appInfo = this.context.getPackageManager().getApplicationInfo(((AppEntry) ignoredApps.get(index)).getPackageName(), 0);
                    CharSequence label = this.getPackageManager().getApplicationLabel(this.appInfo);
                    ((AppEntry) ignoredApps.get(index)).setAppName(label);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Runs before any adapter exists; it only sets the empty text and the button.
            this.updateEmptyState();
            // onResume also calls refreshList right after onCreate, so this delayed call builds a
            // second adapter over the same list 100 ms later.
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    refreshList();
                }
            }, 100L);
            this.ignoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    // A tap selects or deselects the entry; remove works while any is selected.
                    boolean selected = !selectedPositions.remove((Integer) position);
                    if (selected) {
                        selectedPositions.add(position);
                    }
                    ((AppEntry) ignoredApps.get(position)).setSelected(selected);
                    // Enabled and coloured only while at least one position is selected.
                    removeButton.setEnabled(selectedPositions.size() > 0);
                    removeButton.setBackgroundColor(getResources().getColor(selectedPositions.size() > 0 ? R.color.colorPrimaryDark : R.color.disable));
                    appAdapter.notifyDataSetChanged();
                }
            });

            this.headerLayout = (RelativeLayout) this.findViewById(R.id.header);
            this.shadowImage = (ImageView) this.findViewById(R.id.shadowimg);
            // Lollipop and later draw the header shadow through elevation; older versions show a
            // shadow image instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.headerLayout.setElevation(10.0F);
            } else {
                this.shadowImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Exception", "RunningApps: " + e.getMessage());
        }


    }

    protected void onDestroy() {
        super.onDestroy();
    }


    public void refreshList() {
        // Builds a new adapter over the current ignoredApps list, so changes made while the screen
        // was away appear.
        this.appAdapter = new AppListAdapter2(this, ignoredApps);
        this.ignoreListView.setAdapter(this.appAdapter);
    }

    protected void onResume() {
        super.onResume();

        try {
            this.refreshList();
        } catch (Exception e) {
            Log.e("Exception", "RunningApps onResume: " + e.getMessage());
        }

    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

}
