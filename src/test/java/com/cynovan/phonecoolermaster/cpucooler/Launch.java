/*
 * Helpers that start the app under Robolectric the way a device would, and a test that prints the
 * screen left on top. host() registers ServiceReader's binder for bindService and returns the
 * launcher intent. build() turns an intent into a set-up activity. follow() idles the looper and
 * builds each activity that gets started, until none is pending. Tests that build an activity
 * directly call host() first, so that its bind finds the binder.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The host's part: starts the app as a phone would, under Robolectric, and prints the screen on
 * top. Run it with `mvn -q test -Dtest=Launch`; the tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Activity top = start();
        System.out.println("Screen on top: " + top.getClass().getName());
        print(top.getWindow().getDecorView());
    }

    /**
     * Builds the manifest's MAIN/LAUNCHER activity as the host would and follows the activities it
     * starts.
     */
    static Activity start() throws Exception {
        // host() gives the launcher intent and build() starts it; follow() then allows 5 s of
        // looper time after each activity, enough for timed screen changes.
        return follow(build(host()), Duration.ofSeconds(5));
    }

    /**
     * The host's services: binding ServiceReader hands out its binder, as a phone would. Returns
     * the launcher intent.
     */
    static Intent host() {
        Application app = RuntimeEnvironment.getApplication();
        // setupService creates the service. Its onBind(null) binder is registered for this
        // component, so a bindService call from the app receives it.
        ServiceReader service = Robolectric.setupService(ServiceReader.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServiceReader.class), service.onBind(null));
        // For the app's own package this resolves to the manifest's MAIN/LAUNCHER activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Lets the main looper run for the given time, then builds each activity that was started, in
     * turn, and returns the one on top.
     */
    static Activity follow(Activity top, Duration idle) throws Exception {
        // Idling first lets delayed starts, such as a timed screen change, post their intents
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(idle);
        Intent next;
        // getNextStartedActivity removes each intent it returns. Every newly built activity gets
        // the same idle time, so the chain is followed until no start is pending.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            top = build(next);
            shadowOf(Looper.getMainLooper()).idleFor(idle);
        }
        // If nothing was started, this is the activity passed in.
        return top;
    }

    @SuppressWarnings("unchecked")
    static Activity build(Intent intent) throws Exception {
        // The intent must name an explicit component; its class name is loaded and treated as an
        // Activity subclass.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through creation to resumed and visible, so its views are laid
        // out and its start-up code has run.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * An invisible or gone view is skipped together with its children. Text is printed
     * depth-first, in child order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); ++index) {
                print(((ViewGroup) view).getChildAt(index));
            }
        }
    }
}
