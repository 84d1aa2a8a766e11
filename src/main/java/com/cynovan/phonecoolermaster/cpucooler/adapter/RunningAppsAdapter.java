/*
 * ArrayAdapter over the caller's AppEntry list with a row layout the caller chooses, so this
 * binding works for any layout that has the appIcon, appName and appMemory views.
 */
package com.cynovan.phonecoolermaster.cpucooler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovan.phonecoolermaster.cpucooler.R;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

import java.util.ArrayList;

/**
 * Rows of the cooling screen: the app's icon, name and memory, and its kill button.
 */
public class RunningAppsAdapter extends ArrayAdapter<AppEntry> {
    /**
     * Kept because getView inflates this layout itself instead of relying on ArrayAdapter's
     * default view.
     */
    private final int layout;

    public RunningAppsAdapter(Context context, int layout, ArrayList apps) {
        super(context, layout, apps);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // All three fields are set on every bind. Memory is getMemory() / 1024 in integer
        // division, so 51200 kB shows "50 MB" and 1023 kB shows "0 MB".
        AppEntry entry = getItem(position);
        ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(entry.getIcon());
        ((TextView) convertView.findViewById(R.id.appName)).setText(entry.getAppName());
        // The PSS is in kB.
        ((TextView) convertView.findViewById(R.id.appMemory)).setText(entry.getMemory() / 1024 + " MB");
        return convertView;
    }
}
