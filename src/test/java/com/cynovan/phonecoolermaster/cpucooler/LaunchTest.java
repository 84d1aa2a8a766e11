/*
 * Builds the launcher activity through Launch and checks that the splash's logo, title and
 * subtitle start hidden. It then advances the main looper's clock and checks that all three are
 * shown while nothing has been started and the splash is still open. After a further second the
 * splash must be finishing. Following the screen it started must give GraphActivity.
 */
package com.cynovan.phonecoolermaster.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The launcher opens the splash, which shows logo, title and subtitle and at 2700 ms
     * hands on to the dashboard and finishes.
     */
    @Test
    public void splashShowsItsStepsThenOpensTheDashboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = (SplashActivity) Launch.build(Launch.host());
        assertEquals(View.INVISIBLE, splash.logoImage.getVisibility());
        assertEquals(View.INVISIBLE, splash.titleText.getVisibility());
        assertEquals(View.INVISIBLE, splash.subtitleText.getVisibility());

        // Each fade-in advances Robolectric's clock by its own length, so the three steps run
        // back to back here, before the 2700 ms step.
        idle(600);
        assertEquals(View.VISIBLE, splash.logoImage.getVisibility());
        assertEquals(View.VISIBLE, splash.titleText.getVisibility());
        assertEquals(View.VISIBLE, splash.subtitleText.getVisibility());
        // The peek leaves Robolectric's queue of started intents as it is; null means the splash
        // has not handed on yet.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Only this further second brings the clock past the hand-off step.
        idle(1000);
        assertTrue(splash.isFinishing());
        assertTrue(Launch.follow(splash, Duration.ofSeconds(1)) instanceof GraphActivity);
    }

    /**
     * Robolectric's paused main looper runs posted work only when its clock moves, so the splash's
     * delayed steps run only here.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
