/*
 * SQLiteOpenHelper around a one-column table of package names. Every public method opens the
 * database, runs one query or write, and closes the helper again, so no connection is held between
 * calls.
 */
package com.cynovan.phonecoolermaster.cpucooler.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

import java.util.ArrayList;

/**
 * The packages that cooling leaves alone, one row each in an SQLite table.
 */
public class IgnoreListStore extends SQLiteOpenHelper {
    private static final String TABLE = "ignored_apps";
    private static final String PACKAGE_NAME = "package_name";

    public IgnoreListStore(Context context) {
        super(context, "ignore_list.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The package name is the primary key, which is what lets addApp skip duplicates.
        db.execSQL("CREATE TABLE " + TABLE + " (" + PACKAGE_NAME + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * One AppEntry for each stored package, its label set to the package name until the caller
     * looks it up.
     */
    public ArrayList getIgnoredApps() {
        ArrayList apps = new ArrayList();
        // No order is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{PACKAGE_NAME}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // pid is 0 because these are stored names, not running processes.
            apps.add(new AppEntry(cursor.getString(0), cursor.getString(0), 0));
        }
        cursor.close();
        close();
        return apps;
    }

    /**
     * A package that is stored already stays stored once.
     */
    public void addApp(String packageName) {
        ContentValues values = new ContentValues();
        values.put(PACKAGE_NAME, packageName);
        // CONFLICT_IGNORE makes a duplicate insert do nothing instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        close();
    }

    public void removeApp(String packageName) {
        // Deleting a package that is not stored affects no rows and is not an error.
        getWritableDatabase().delete(TABLE, PACKAGE_NAME + " = ?", new String[]{packageName});
        close();
    }
}
