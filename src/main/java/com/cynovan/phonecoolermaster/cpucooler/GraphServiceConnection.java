/*
 * Links GraphActivity to the temperature service through the activity's serviceReader field. On
 * connect it casts the binder to TemperatureServiceBinder and stores the service it returns; on
 * disconnect it sets the field to null, so callers must check for null.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class GraphServiceConnection implements ServiceConnection {
    final GraphActivity activity;

    GraphServiceConnection(GraphActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name,
                                   IBinder service) {
        // A binder of any other type throws ClassCastException here; it is only printed, and
        // serviceReader keeps its previous value.
        try {
            activity.serviceReader = ((TemperatureServiceBinder) service).getService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceReader = null;
    }
}
