/*
 * Covers the splash screen's three outcomes on an empty database: an ad placement is present, no
 * ad arrives before the timeout, or the screen is destroyed before the timeout. Robolectric's main
 * looper is advanced by hand with idle and idleFor, so delayed posts fire only when the test moves
 * the clock. assertOnlyMainStarted takes the first started intent and then requires the queue to
 * be empty, which catches MainActivity being started twice.
 */
package com.zenberen.videostatusforcid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void emptyDatabase() {
        // Each test starts with an empty tree and no leftover listeners.
        ReflectionHelpers.setStaticField(FirebaseDatabase.class, "instance", null);
    }

    static void assertOnlyMainStarted(ShadowActivity splash) {
        Intent started = splash.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertNull(splash.getNextStartedActivity());
    }

    @Test
    public void launcherShowsTheLoadedAdAndItsDismissalOpensMainOnce() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // These two checks confirm that the manifest's application class is MyApplication and that
        // the launcher intent targets Splashscree.
        assertEquals(Splashscree.class.getName(), launch.getComponent().getClassName());
        FirebaseDatabase.getInstance().getReference("splashinterestial").setValue("splash-id");

        Splashscree splash = Robolectric.buildActivity(Splashscree.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rotateloading).getVisibility());
        // Idling delivers splashinterestial and runs the ad's load, display and dismissal, after
        // which the splash is expected to be finishing.
        shadowOf(getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        // Nine more seconds carry the clock past the timeout, which must not start MainActivity a
        // second time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertOnlyMainStarted(shadowOf(splash));
    }

    @Test
    public void withoutAnAdTheTimeoutHidesTheSpinnerAndOpensMainOnce() {
        Splashscree splash = Robolectric.buildActivity(Splashscree.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(splash.isFinishing());

        // Nothing has happened at 7 s, but by 9 s the spinner is gone and MainActivity has
        // started, so the timeout falls between 7 and 9 seconds of simulated time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.findViewById(R.id.rotateloading).getVisibility());
        assertTrue(splash.isFinishing());
        assertOnlyMainStarted(shadowOf(splash));
    }

    @Test
    public void aSplashDestroyedBeforeTheTimeoutOpensNothing() {
        ActivityController<Splashscree> controller = Robolectric.buildActivity(Splashscree.class).setup();
        // A splash destroyed before the timeout must cancel the pending start, so no intent is
        // recorded even 9 s later.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
