/*
 * Builds a checklist of launcher apps that are neither this app nor already ignored, lets the user
 * tick rows, and writes the ticked package names to IgnoreListStore. The apps list is the one
 * source for both the adapter and the add button. A row tap flips the selected flag on the entry
 * at that position and asks the adapter to redraw, and the add button later reads those same
 * flags. Every exit goes through openIgnoreList, which replaces this screen rather than stacking
 * on it.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cynovan.phonecoolermaster.cpucooler.adapter.AppListAdapter2;
import com.cynovan.phonecoolermaster.cpucooler.database.IgnoreListStore;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;
import com.cynovan.phonecoolermaster.cpucooler.temperature.DeviceUtils;

import java.util.ArrayList;

/**
 * Lists the launcher apps that are not on the ignore list yet, this app left out. A tap selects or
 * deselects an app; the add button stores the selected ones. Both it and back lead to
 * IgnoreListActivity.
 */
public class AddIgnoreListActivity extends Activity implements View.OnClickListener {
    /**
     * Banner view; its ad is requested once in onCreate with a default request.
     */
    AdView adLayout;
    Context context;
    ListView appListView;
    AppListAdapter2 appAdapter;
    private TextView titleText;
    private RelativeLayout backLayout;
    private Button addButton;
    /**
     * AppEntry objects in display order; the adapter wraps this same list, so an index here is
     * also a row position.
     */
    ArrayList apps = new ArrayList();

    /**
     * Finishing after the start drops this screen from the back stack; the push_right animations
     * play for the switch.
     */
    public void openIgnoreList() {
        Intent intent = new Intent(this.context, IgnoreListActivity.class);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }

    public void onBackPressed() {
        this.openIgnoreList();
        super.onBackPressed();
    }

    /**
     * The back area and the add button share this handler; any other view id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backlay:
                this.openIgnoreList();
                return;
            case R.id.addBtn:
                // Selected entries are written in list order, and addApp skips packages already
                // stored. With nothing selected no row is written, but the screen still returns to
                // the ignore list.
                IgnoreListStore store = new IgnoreListStore(this.context);
                for (int index = 0; index < this.apps.size(); ++index) {
                    AppEntry entry = (AppEntry) this.apps.get(index);
                    if (entry.isSelected()) {
                        store.addApp(entry.getPackageName());
                    }
                }
                this.openIgnoreList();
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_ignore_list);
        // Set before anything below runs, since openIgnoreList, onClick and the store constructors
        // all use this field.
        this.context = this;

        this.titleText = (TextView) this.findViewById(R.id.title);
        this.titleText.setTypeface(App.textTypeface);
        this.backLayout = (RelativeLayout) this.findViewById(R.id.backlay);
        this.backLayout.setOnClickListener(this);
        this.addButton = (Button) this.findViewById(R.id.addBtn);
        this.addButton.setOnClickListener(this);

        this.adLayout = (AdView) this.findViewById(R.id.bannerAd);
        this.adLayout.setAdListener(new AddIgnoreListAdListener(this));
        this.adLayout.loadAd(new AdRequest.Builder().build());

        // Read before the launcher query so packages already on the ignore list are left out;
        // listContains compares package names only.
        ArrayList stored = new IgnoreListStore(this.context).getIgnoredApps();
        PackageManager packageManager = this.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : packageManager.queryIntentActivities(launcherIntent, 0)) {
            String packageName = info.activityInfo.packageName;
            // An app with several launcher activities is listed once.
            if (!packageName.equals(this.getPackageName()) && DeviceUtils.listContains(stored, packageName) == 0
                    && DeviceUtils.listContains(this.apps, packageName) == 0) {
                // Entries start unselected with pid 0, since these are installed apps and not
                // running processes. The icon is loaded here so the adapter only has to show it.
                AppEntry entry = new AppEntry(packageName, info.loadLabel(packageManager).toString(), 0);
                entry.setIcon(info.loadIcon(packageManager));
                this.apps.add(entry);
            }
        }

        this.appListView = (ListView) this.findViewById(R.id.appList);
        this.appAdapter = new AppListAdapter2(this, this.apps);
        this.appListView.setAdapter(this.appAdapter);
        // position indexes apps directly because the adapter holds the same list; flipping the
        // flag and notifying redraws that row's checkbox.
        this.appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                AppEntry entry = (AppEntry) apps.get(position);
                entry.setSelected(!entry.isSelected());
                appAdapter.notifyDataSetChanged();
            }
        });
    }
}
