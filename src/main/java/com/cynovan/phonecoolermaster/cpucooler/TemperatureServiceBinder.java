/*
 * A bound client casts the IBinder it receives to this type and calls getService to reach the
 * ServiceReader instance.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.os.Binder;

/**
 * The binder that ServiceReader hands to bound clients; ServiceReader.LocalBinder implements it.
 */
public abstract class TemperatureServiceBinder extends Binder {
    public abstract ServiceReader getService();
}
