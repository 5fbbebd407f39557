/*
 * Tests AdController against a local AdServer under Robolectric. Each test starts a server that
 * serves one ad type, fetches through the controller, and idles the main looper until the callback
 * stores the AdData in ready. It then checks the resulting type, text and image. For a promotion
 * it also checks that clicking the dialog's title opens the store and that the close button
 * dismisses the dialog. A promoted app that is already installed, a default ad, and an unreachable
 * server all end with the Default type.
 */
package com.fendefen.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import adservice.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AdServer server;
    AdData ready;

    /**
     * Fixed title and description texts let the assertions compare them after the fetch.
     */
    AdController fetch(String type, String promotedApp) throws Exception {
        server = new AdServer(type, promotedApp, "Great app", "Try it today");
        return fetchFromServer();
    }

    AdController fetchFromServer() throws Exception {
        // The callback only records the data; the loop below stops once ready is set. baseUrl is
        // replaced before fetchAd so the request goes to the local server.
        AdController controller = new AdController(data -> ready = data, "KEY");
        controller.baseUrl = server.baseUrl();
        controller.fetchAd(activity);
        // Up to 1000 rounds of idling and a 10 ms sleep, about 10 s, give the fetch time to post
        // its result. If ready is still null after that, the test's assertions fail.
        for (int i = 0; i < 1000 && ready == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return controller;
    }

    @After
    public void stopServer() {
        // Runs after every test, including the unreachable case, whose server was already stopped
        // before the fetch.
        server.stop();
    }

    @Test
    public void promotionShowsInADialogThatOpensTheStoreOrCloses() throws Exception {
        AdController controller = fetch("promotion", "com.example.promoted");

        assertEquals(AdType.Promotion, ready.type);
        assertTrue(ready.ready);
        assertEquals("Great app", ready.title);
        assertEquals("Try it today", ready.description);
        assertEquals(64, ready.image.getWidth());

        controller.showAd(activity, Color.BLUE, Color.WHITE);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        TextView title = ad.findViewById(ViewIds.tvTitle);
        assertEquals("Great app", title.getText().toString());
        title.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promoted", store.getDataString());
        ad.findViewById(ViewIds.btnClose).performClick();
        assertFalse(ad.isShowing());
    }

    @Test
    public void promotionOfAnInstalledAppEndsAsDefault() throws Exception {
        // Registering a MAIN/LAUNCHER activity for the package makes the package manager report
        // the promoted app as installed, and the test expects the promotion to fall back to
        // Default.
        ComponentName launcher = new ComponentName("com.example.installed", "com.example.installed.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);

        fetch("promotion", "com.example.installed");

        assertEquals(AdType.Default, ready.type);
    }

    @Test
    public void defaultAdEndsAsDefault() throws Exception {
        fetch("default", "");

        assertEquals(AdType.Default, ready.type);
        assertTrue(ready.ready);
    }

    @Test
    public void unreachableServiceEndsAsDefault() throws Exception {
        // Stopping the server before the fetch leaves a base URL that nothing answers, so the
        // fetch fails and must end as Default.
        server = new AdServer("promotion", "com.example.promoted", "", "");
        server.stop();

        fetchFromServer();

        assertEquals(AdType.Default, ready.type);
    }
}
