/*
 * Mutable holder that the scan, the ignore list and the adapters share. Fields left unset keep
 * their defaults: pss 0, not selected, no icon.
 */
package com.cynovan.phonecoolermaster.cpucooler.model;

import android.graphics.drawable.Drawable;

/**
 * One app in the lists: its package, label, process id, PSS in kB, icon and whether it is
 * selected.
 */
public class AppEntry {
    private String packageName;
    /**
     * A CharSequence, so a label from PackageManager can be stored without converting it.
     */
    private CharSequence appName;
    /**
     * 0 for entries that do not come from a running process, such as launcher apps and stored
     * ignore entries.
     */
    private int pid;
    private int pss;
    private boolean selected;
    private Drawable icon;

    public AppEntry(String packageName, String appName, int pid) {
        this.packageName = packageName;
        this.appName = appName;
        this.pid = pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public int getPid() {
        return pid;
    }

    /**
     * The PSS in kB, as Debug.MemoryInfo.getTotalPss gives it.
     */
    public int getMemory() {
        return pss;
    }

    public void setPss(int pss) {
        this.pss = pss;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Flipped by row taps on the add screen and read back when its add button stores the
     * selection.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
