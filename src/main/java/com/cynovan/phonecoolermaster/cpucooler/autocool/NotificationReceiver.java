/*
 * Each alarm broadcast checks the stored "notify" flag and, while it is on, builds and posts one
 * reminder. On Android O and later the channel is created first, because a builder given a channel
 * id needs that channel to exist.
 */
package com.cynovan.phonecoolermaster.cpucooler.autocool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.cynovan.phonecoolermaster.cpucooler.CoolingTips;
import com.cynovan.phonecoolermaster.cpucooler.R;

/**
 * Target of SettingActivity's 15-minute alarm. While "notify" is stored as true it posts a
 * reminder to cool the phone, whose tap opens CoolingTips; while it is false it posts nothing.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "cooling_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "notify" key counts as false, so nothing is posted until the setting has been
        // turned on.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notify", false)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the existing one, so this runs on
            // every alarm without adding channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Cooling reminder", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // NEW_TASK is set because the activity is started from a receiver's context, which has no
        // task of its own.
        PendingIntent tipsIntent = PendingIntent.getActivity(context, 0, new Intent(context, CoolingTips.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
        builder.setSmallIcon(R.drawable.fan_image)
                .setContentTitle("Cool down your phone")
                .setContentText("Tap for tips to keep your phone cool.")
                .setContentIntent(tipsIntent)
                .setAutoCancel(true);
        // The fixed id 1 replaces an earlier reminder still showing instead of adding another, and
        // auto-cancel removes it when tapped.
        manager.notify(1, builder.build());
    }
}
