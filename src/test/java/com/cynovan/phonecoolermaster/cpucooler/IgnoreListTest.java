/*
 * Tests of the ignore list: IgnoreListActivity shows the packages kept in IgnoreListStore, and
 * AddIgnoreListActivity offers launcher apps to add to it. Screens are reached by clicking, as a
 * user would, and Launch.follow then builds whatever activity the click started. What is stored is
 * checked through a fresh IgnoreListStore, as sorted package names, so the order in which rows are
 * shown does not matter for that check. setUp resets the static fields of SettingActivity and
 * IgnoreListActivity, because they keep their values between tests, and installs three launcher
 * apps.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynovan.phonecoolermaster.cpucooler.database.IgnoreListStore;
import com.cynovan.phonecoolermaster.cpucooler.model.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ignore list and the screen that adds to it, reached from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {
    /**
     * The looper time given to each screen change when following a started activity.
     */
    private static final Duration IDLE = Duration.ofMillis(200);
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SettingActivity.showRunningApps = false;
        // A new empty list, so entries from an earlier test do not appear on the ignore screen.
        IgnoreListActivity.ignoredApps = new ArrayList();
        // These three apps are what the add screen can offer. All get pid 0, so none of them is
        // running.
        Phone.installApp("com.example.mail", "Mail", 0);
        Phone.installApp("com.example.maps", "Maps", 0);
        Phone.installApp("com.example.music", "Music", 0);
    }

    /**
     * From Settings an empty ignore list shows its empty text and no remove button; the add
     * screen stores the two apps tapped, and the ignore list then shows both with label and icon.
     * Both screens lay out their rows between the header and the button at the bottom.
     */
    @Test
    public void addScreenStoresPickedApps() throws Exception {
        Activity list = openIgnoreList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyListTxt).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.removeBtn).getVisibility());

        // This row opens the add screen; follow builds it from the started intent.
        list.findViewById(R.id.addingLay).performClick();
        Activity add = Launch.follow(list, IDLE);
        assertTrue(add instanceof AddIgnoreListActivity);
        ListView apps = add.findViewById(R.id.appList);
        // All three installed apps appear, since nothing is stored yet and this app is not
        // offered.
        assertLaidOut(apps, 3, add.findViewById(R.id.addBtn));
        // Rows are found by label, because their order is not assumed; a missing label gives -1
        // and fails in tap.
        tap(apps, names(apps).indexOf("Mail"));
        tap(apps, names(apps).indexOf("Music"));
        // Add stores the checked apps and starts the ignore list, which follow then builds.
        add.findViewById(R.id.addBtn).performClick();

        list = Launch.follow(add, IDLE);
        assertTrue(list instanceof IgnoreListActivity);
        ListView listView = list.findViewById(R.id.ignoreList);
        assertLaidOut(listView, 2, list.findViewById(R.id.removeBtn));
        List<String> shown = names(listView);
        shown.sort(null);
        assertEquals(List.of("Mail", "Music"), shown);
        // Every row must have an icon loaded for its app, not just a label.
        assertNotNull(((ImageView) row(listView, 0).findViewById(R.id.appIcon)).getDrawable());
        assertNotNull(((ImageView) row(listView, 1).findViewById(R.id.appIcon)).getDrawable());
        assertEquals(List.of("com.example.mail", "com.example.music"), stored());
        assertEquals(View.GONE, list.findViewById(R.id.emptyListTxt).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.removeBtn).getVisibility());
    }

    /**
     * The selected app leaves the list and the store, the other stays, and the remove button
     * turns grey and disabled; removing the last one shows the empty text again.
     */
    @Test
    public void removeDropsSelectedAppOnly() throws Exception {
        store("com.example.mail", "com.example.maps");
        Activity list = openIgnoreList();
        ListView listView = list.findViewById(R.id.ignoreList);
        Button remove = list.findViewById(R.id.removeBtn);
        // Asserted without sorting, so these rows must keep this order.
        assertEquals(List.of("Mail", "Maps"), names(listView));

        // Selecting a row enables remove and checks that row's box.
        tap(listView, 0);
        assertTrue(remove.isEnabled());
        assertTrue(((CheckBox) row(listView, 0).findViewById(R.id.selectedChk)).isChecked());
        remove.performClick();
        assertEquals(List.of("Maps"), names(listView));
        assertEquals(List.of("com.example.maps"), stored());
        // With no selection left, remove is disabled and greyed out, but it stays visible because
        // one app remains.
        assertGreyedOut(remove);
        assertEquals(View.VISIBLE, remove.getVisibility());

        // Removing the last app empties the store, shows the empty text and hides remove.
        tap(listView, 0);
        remove.performClick();
        assertEquals(List.of(), stored());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyListTxt).getVisibility());
        assertEquals(View.GONE, remove.getVisibility());
    }

    /**
     * With three apps, selecting the first and the last removes exactly those two (positions
     * must not shift while removing); a second tap deselects, so remove then takes nothing.
     */
    @Test
    public void removeTakesEachSelectedAndSecondTapDeselects() throws Exception {
        store("com.example.mail", "com.example.maps", "com.example.music");
        Activity list = openIgnoreList();
        ListView listView = list.findViewById(R.id.ignoreList);
        Button remove = list.findViewById(R.id.removeBtn);

        // The second tap on the same row undoes the first, so nothing is selected and remove takes
        // nothing.
        tap(listView, 1);
        tap(listView, 1);
        assertGreyedOut(remove);
        assertFalse(((CheckBox) row(listView, 1).findViewById(R.id.selectedChk)).isChecked());
        remove.performClick();
        assertEquals(3, stored().size());

        // The first and last are selected together. If removing Mail at 0 moved the rows up first,
        // [Maps, Music] would leave no row at 2 and Music would stay.
        tap(listView, 0);
        tap(listView, 2);
        remove.performClick();
        assertEquals(List.of("Maps"), names(listView));
        assertEquals(List.of("com.example.maps"), stored());
    }

    /**
     * A stored app that has been uninstalled keeps its package name as its row, the others
     * their labels, and it can still be selected and removed.
     */
    @Test
    public void uninstalledAppShowsItsPackageAndCanBeRemoved() throws Exception {
        // com.example.gone is never installed, so no label can be found for it; its row shows the
        // package name instead.
        store("com.example.gone", "com.example.mail", "com.example.maps");
        Activity list = openIgnoreList();
        ListView listView = list.findViewById(R.id.ignoreList);
        assertEquals(List.of("com.example.gone", "Mail", "Maps"), names(listView));
        assertEquals(View.GONE, list.findViewById(R.id.emptyListTxt).getVisibility());

        tap(listView, 0);
        assertTrue(list.findViewById(R.id.removeBtn).isEnabled());
        list.findViewById(R.id.removeBtn).performClick();
        assertEquals(List.of("Mail", "Maps"), names(listView));
        assertEquals(List.of("com.example.mail", "com.example.maps"), stored());
    }

    /**
     * The add screen lists each launcher app once, leaving out this app and stored apps; a
     * second tap deselects, so add stores nothing new; a stored package added again stays one row.
     */
    @Test
    public void addScreenLeavesOutThisAppAndStoredApps() throws Exception {
        store("com.example.maps");
        // A second launcher activity for the mail package, so that it has two launcher entries; it
        // must still show as one row.
        ComponentName second = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(second);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(second, filter);

        Activity add = Launch.build(new Intent(app, AddIgnoreListActivity.class));
        ListView apps = add.findViewById(R.id.appList);
        List<String> names = names(apps);
        // Maps is stored and this app is not offered, so the rows left are Mail and Music.
        assertEquals(2, names.size());
        assertTrue(names.containsAll(List.of("Mail", "Music")));

        // Selecting and then deselecting leaves nothing checked, so pressing add must store
        // nothing new.
        tap(apps, 0);
        tap(apps, 0);
        assertFalse(((CheckBox) row(apps, 0).findViewById(R.id.selectedChk)).isChecked());
        add.findViewById(R.id.addBtn).performClick();
        assertEquals(List.of("com.example.maps"), stored());

        // Adding a package that is already stored must not create a second entry.
        new IgnoreListStore(app).addApp("com.example.maps");
        assertEquals(List.of("com.example.maps"), stored());
    }

    /**
     * Back and the back arrow on the add screen lead to the ignore list; on the ignore list
     * they lead to Settings.
     */
    @Test
    public void backLeadsToIgnoreListThenSettings() throws Exception {
        assertBackLeadsTo(AddIgnoreListActivity.class, IgnoreListActivity.class);
        assertBackLeadsTo(IgnoreListActivity.class, SettingActivity.class);
    }

    /**
     * Each route gets its own fresh activity, because the first one is finishing after back. The
     * next started intent must name the target screen.
     */
    private void assertBackLeadsTo(Class<? extends Activity> screen, Class<?> target) throws Exception {
        Activity activity = Launch.build(new Intent(app, screen));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(target.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        activity = Launch.build(new Intent(app, screen));
        activity.findViewById(R.id.backlay).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(target.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reaches the ignore list through Settings, as a user would, rather than building it directly.
     */
    private Activity openIgnoreList() throws Exception {
        Activity settings = Launch.build(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.ignoreListLay).performClick();
        Activity list = Launch.follow(settings, IDLE);
        assertTrue(list instanceof IgnoreListActivity);
        return list;
    }

    /**
     * A height above 0 shows the list was measured. The child count shows every row was laid out
     * as a view. The button's top at or below the list's bottom shows they do not overlap.
     */
    private static void assertLaidOut(ListView listView, int rows, View button) {
        assertTrue(listView.getHeight() > 0);
        assertEquals(rows, listView.getChildCount());
        assertTrue(button.getTop() >= listView.getBottom());
    }

    private void assertGreyedOut(Button button) {
        assertFalse(button.isEnabled());
        // The background must be a plain colour drawable equal to R.color.disable; any other
        // drawable fails the cast.
        assertEquals(app.getColor(R.color.disable), ((ColorDrawable) button.getBackground()).getColor());
    }

    /**
     * Writes through a new store for each package, the same way the screens write.
     */
    private void store(String... packages) {
        for (String packageName : packages) {
            new IgnoreListStore(app).addApp(packageName);
        }
    }

    private List<String> stored() {
        List<String> packages = new ArrayList<>();
        for (Object entry : new IgnoreListStore(app).getIgnoredApps()) {
            packages.add(((AppEntry) entry).getPackageName());
        }
        packages.sort(null);
        return packages;
    }

    /**
     * Passes the position as the id too, with no view. The check turns an indexOf miss into a
     * clear failure.
     */
    private static void tap(ListView listView, int position) {
        assertTrue(position >= 0);
        listView.performItemClick(null, position, position);
    }

    /**
     * Asks the adapter for a fresh row view, so a row shows its current data and checkbox state
     * even if it is not on screen.
     */
    private static View row(ListView listView, int position) {
        return listView.getAdapter().getView(position, null, listView);
    }

    /**
     * Walks the adapter's count rather than the ListView's children, so rows that are not laid out
     * are listed too.
     */
    private static List<String> names(ListView listView) {
        List<String> names = new ArrayList<>();
        for (int index = 0; index < listView.getAdapter().getCount(); ++index) {
            names.add(((TextView) row(listView, index).findViewById(R.id.appName)).getText().toString());
        }
        return names;
    }
}
