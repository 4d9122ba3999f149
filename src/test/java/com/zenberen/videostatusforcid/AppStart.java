/*
 * Runs the app from end to end with no assertions. start() first writes the placement ids and two
 * row lists into FirebaseDatabase. It then follows each intent an activity starts by passing it to
 * open(), which builds that activity and drains the main looper so posted database and ad
 * callbacks run before print() dumps the visible view tree. The output is only a trace, so a
 * broken step shows up as an exception, such as a null intent or a missing row, rather than as a
 * failed assertion.
 */
package com.zenberen.videostatusforcid;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Starts the app from its launcher under Robolectric, with sample entries in the database stand-in,
 * and prints each screen it passes: splash, list, player. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // The values are written before any activity exists, so each listener added later receives
        // them in its first callback.
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("splashinterestial").setValue("splash-placement");
        db.child("tvbaner").setValue("tv-banner-placement");
        db.child("banarlocal").setValue("local-banner-placement");
        db.child("cidbackpresdinterestial").setValue("back-placement");
        // toTree stores these maps as sorted trees, so s1 ("ep1VideoId") becomes row 0 and s2
        // becomes row 1, whatever order Map.of iterates in.
        db.child("Serial").setValue(Map.of(
                "s1", ScreensTest.entry("Episode 1: The locked room", "ep1VideoId"),
                "s2", ScreensTest.entry("Episode 2: The missing key", "ep2VideoId")));
        db.child("Local").setValue(Map.of(
                "l1", ScreensTest.entry("Status clip one", "clip1VideoId"),
                "l2", ScreensTest.entry("Status clip two", "clip2VideoId")));

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Splashscree.class, launch).create().start().resume().visible().get();
        print(splash);
        // Draining the looper runs the splash ad's load, display and dismissal callbacks, and the
        // intent read on the next step depends on them having run.
        shadowOf(getMainLooper()).idle();

        // getNextStartedActivity removes the intent from the recorded queue as it returns it.
        Activity main = open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        RecyclerView rows = main.findViewById(R.id.recycleviewtwo2);
        System.out.println("-- tap on the first row");
        // Row 0 is s1, so the player page it starts should carry ep1VideoId in its "title" extra,
        // which open() prints.
        rows.getChildAt(0).performClick();

        Activity player = open(Localtwo.class, shadowOf(main).getNextStartedActivity());
        rows = player.findViewById(R.id.recycleview2);
        System.out.println("-- tap on the second row");
        // Row 1 of Local is key l2, so the player switches to clip2VideoId before the page is
        // printed below.
        rows.getChildAt(1).performClick();
        print(player);
        System.out.println("-- back");
        // back-placement was written at the start, so the back-press interstitial is already
        // loaded and showing it is expected to close the page.
        player.onBackPressed();
        System.out.println("player page closed: " + player.isFinishing());
    }

    private static Activity open(Class<? extends Activity> page, Intent intent) {
        System.out.println("-- started: " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        // setup() runs create, start, postCreate, resume and visible in that order; the idle that
        // follows then delivers the database values to the new page's listeners.
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // The sizes are raw pixels from getWidth() and getHeight().
        System.out.println(indent + view.getClass().getSimpleName() + text + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
