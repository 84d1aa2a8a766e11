/*
 * ArrayAdapter over the caller's own list of AppEntry objects, so changes the caller makes to that
 * list or its entries show after notifyDataSetChanged.
 */
package com.cynovan.phonecoolermaster.cpucooler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovan.phonecoolermaster.cpucooler.R;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

import java.util.ArrayList;

/**
 * Rows of the ignore list and of the add screen: the app's icon and name, checked while selected.
 */
public class AppListAdapter2 extends ArrayAdapter<AppEntry> {

    public AppListAdapter2(Context context, ArrayList apps) {
        super(context, R.layout.app_list_item, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise one is inflated from app_list_item without attaching
        // it to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.app_list_item, parent, false);
        }
        // Icon, name and check are set on every bind, so a recycled row never keeps the previous
        // app's state.
        AppEntry entry = getItem(position);
        ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(entry.getIcon());
        ((TextView) convertView.findViewById(R.id.appName)).setText(entry.getAppName());
        ((CheckBox) convertView.findViewById(R.id.selectedChk)).setChecked(entry.isSelected());
        return convertView;
    }
}
