/*
 * Checks the list screen and the player page against the FirebaseDatabase singleton's in-memory
 * tree. Each test starts from a fresh tree seeded with two Serial rows and two Local rows, then
 * builds an activity with Robolectric. set() writes one node and drains the main looper, so
 * listeners have reacted before the next assertion runs. entry() builds the map shape that
 * DataSnapshot turns into a Member. assertBanners checks how many banner views a container holds
 * and the pixel height of the last one.
 */
package com.zenberen.videostatusforcid;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void seedDatabase() {
        // Clearing the private singleton drops the tree and every listener left over from an
        // earlier test, so the next getInstance() starts empty.
        ReflectionHelpers.setStaticField(FirebaseDatabase.class, "instance", null);
        set("Serial", Map.of("a", entry("First episode", "vid-a"), "b", entry("Second episode", "vid-b")));
        set("Local", Map.of("a", entry("Local one", "loc-a"), "b", entry("Local two", "loc-b")));
    }

    static Map<String, String> entry(String title, String videoId) {
        // The keys must match Member's field names, because DataSnapshot.getValue fills each field
        // from the child of the same name.
        return Map.of("title", title, "title2", videoId);
    }

    static void set(String node, Object value) {
        FirebaseDatabase.getInstance().getReference(node).setValue(value);
        // Listeners are told of a write through posts to the main looper, so until the looper
        // idles the UI has not yet seen the new value.
        shadowOf(getMainLooper()).idle();
    }

    static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    static void assertBanners(ViewGroup container, int count, int heightDp) {
        assertEquals(count, container.getChildCount());
        float density = container.getResources().getDisplayMetrics().density;
        // Layout heights are in pixels, so the dp value is scaled by density and rounded: 90 dp is
        // 90 px at density 1.0 and 180 px at 2.0.
        assertEquals(Math.round(heightDp * density), container.getChildAt(count - 1).getLayoutParams().height);
    }

    @Test
    public void mainShowsTheSerialListWithABannerForTheLatestTvbanerValueAndATapOpensThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(list instanceof TVstatus);
        View screen = list.getView();

        RecyclerView rows = screen.findViewById(R.id.recycleviewtwo2);
        // The seeded rows come in key order, a ("First episode") then b.
        assertEquals(2, rows.getChildCount());
        assertEquals("First episode", text(rows.getChildAt(0), R.id.title).getText().toString());
        assertEquals("Second episode", text(rows.getChildAt(1), R.id.title).getText().toString());
        // This asserts that the progress view is hidden once the rows have loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.progresstwo2).getVisibility());

        ViewGroup banners = screen.findViewById(R.id.bannertwo2);
        set("tvbaner", "banner-1");
        set("tvbaner", "banner-2");
        // After two writes to tvbaner there is exactly one 90 dp banner, so a new value is
        // expected to replace the earlier banner rather than add a second one.
        assertBanners(banners, 1, 90);

        // Row 1 is key b, so the started Localtwo intent carries vid-b in its "title" extra.
        rows.getChildAt(1).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(Localtwo.class.getName(), player.getComponent().getClassName());
        assertEquals("vid-b", player.getStringExtra("title"));
    }

    @Test
    public void aRestartedListDropsItsOldAdapterAndADestroyedOneIgnoresTheBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView rows = controller.get().findViewById(R.id.recycleviewtwo2);
        RecyclerView.Adapter<?> first = rows.getAdapter();
        controller.pause().stop().start().resume();
        set("Serial", Map.of("c", entry("Third episode", "vid-c")));
        // After a stop and restart the list holds a new adapter. The first adapter no longer
        // follows Serial, so it still counts the two seeded rows, while the live adapter shows
        // only the single new row.
        assertEquals(2, first.getItemCount());
        assertEquals(1, rows.getAdapter().getItemCount());

        // The test asserts nothing after destroy; it passes as long as the tvbaner write that
        // follows throws nothing on the destroyed screen.
        controller.pause().stop().destroy();
        set("tvbaner", "banner-3");
    }

    @Test
    public void playerPlaysTheTitleListsLocalAndATapSwitchesTheVideo() {
        Intent intent = new Intent().putExtra("title", "vid-b");
        Localtwo page = Robolectric.buildActivity(Localtwo.class, intent).setup().get();
        // Idling lets the posted player initialization run and load vid-b into the fragment's
        // view.
        shadowOf(getMainLooper()).idle();
        // The player is a framework android.app.Fragment, so it is found through
        // getFragmentManager() rather than the support manager, and its view is read as a
        // TextView.
        TextView player = (TextView) page.getFragmentManager().findFragmentById(R.id.videoplayer).getView();
        assertTrue(player.getText().toString().endsWith("vid-b"));

        RecyclerView rows = page.findViewById(R.id.recycleview2);
        assertEquals("Local two", text(rows.getChildAt(1), R.id.title).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.progress2).getVisibility());
        // Tapping row 1 (key b) is expected to switch the same player to loc-b without opening a
        // new page.
        rows.getChildAt(1).performClick();
        assertTrue(player.getText().toString().endsWith("loc-b"));

        set("banarlocal", "banner-1");
        // Banners on the Local page are 50 dp high, against 90 dp on the list screen.
        assertBanners(page.findViewById(R.id.baner2), 1, 50);
    }

    @Test
    public void aRecreatedPlayerStillSwitchesOnATapAndTheOldPageIgnoresTheDatabase() {
        ActivityController<Localtwo> controller = Robolectric.buildActivity(Localtwo.class, new Intent().putExtra("title", "vid-b")).setup();
        shadowOf(getMainLooper()).idle();
        Localtwo old = controller.get();
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        set("banarlocal", "banner-2");
        set("cidbackpresdinterestial", "back-id");
        // The old instance's banner container stays at one child and its interstitial stays
        // unloaded after both placement nodes are written, which shows that the replaced page no
        // longer reacts to the database.
        assertEquals(1, old.adContainer.getChildCount());
        assertFalse(old.interstitialAd.isAdLoaded());

        // After recreate, controller.get() returns the new instance, and a tap on row 0 (key a) is
        // expected to reach its player and load loc-a.
        Localtwo page = controller.get();
        RecyclerView rows = page.findViewById(R.id.recycleview2);
        rows.getChildAt(0).performClick();
        TextView player = (TextView) page.getFragmentManager().findFragmentById(R.id.videoplayer).getView();
        assertTrue(player.getText().toString().endsWith("loc-a"));
    }

    @Test
    public void backShowsTheLoadedInterstitialAndClosesThePage() {
        set("cidbackpresdinterestial", "back-id");
        Localtwo page = Robolectric.buildActivity(Localtwo.class, new Intent().putExtra("title", "vid-a")).setup().get();
        shadowOf(getMainLooper()).idle();
        // The placement is written before the page is built, so the page's first database callback
        // already loads the ad.
        assertTrue(page.interstitialAd.isAdLoaded());

        // Showing the ad clears isAdLoaded, and the page is then expected to be finishing.
        page.onBackPressed();
        assertFalse(page.interstitialAd.isAdLoaded());
        assertTrue(page.isFinishing());
    }
}
