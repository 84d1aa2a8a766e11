/*
 * Creates the shared typefaces once in Application.onCreate, which runs before any activity is
 * created, so screens can read these static fields in their own onCreate without a null check.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import android.app.Application;
import android.graphics.Typeface;

/**
 * Holds the typefaces that the screens share. They are taken from the system's font families, so
 * no font file ships with the app.
 */
public class App extends Application {
    public static Typeface typeface;
    public static Typeface textTypeface;
    public static Typeface titleTypeface;
    public static Typeface valueTypeface;
    public static Typeface mainTypeface;
    public static Typeface labelTypeface;
    public static Typeface tempTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each field pairs a system family name with a style; for example, mainTypeface and
        // labelTypeface share the condensed family in normal and bold.
        typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        textTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        titleTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        valueTypeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        mainTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        labelTypeface = Typeface.create("sans-serif-condensed", Typeface.BOLD);
        tempTypeface = Typeface.create("sans-serif-light", Typeface.BOLD);
    }
}
