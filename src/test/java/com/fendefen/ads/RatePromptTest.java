/*
 * Tests RatePrompt's schedule against the default shared preferences. The first start records
 * installTime. Later starts show the "Do you love RarZip?" prompt once 12 hours have passed, and
 * each answer changes whether it asks again or when. Tests move installTime back instead of
 * waiting, then read the result from the dialogs shown, the activities started and the
 * preferences.
 */
package com.fendefen.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    static final long HOUR = 3600000;
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    /** Starts the prompt as an app's start does; returns the prompt shown, or null. */
    AlertDialog start() {
        // Comparing the count of shown dialogs before and after tells whether this start showed a
        // new one. getLatestAlertDialog alone would still return an earlier prompt.
        int shown = ShadowDialog.getShownDialogs().size();
        new RatePrompt().start(activity);
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowAlertDialog.getLatestAlertDialog() : null;
    }

    AlertDialog installedHoursAgo(long hours) {
        // commit writes synchronously, so the new start reads this install time.
        prefs.edit().putLong("installTime", System.currentTimeMillis() - hours * HOUR).commit();
        return start();
    }

    void answer(AlertDialog prompt, int button) {
        prompt.getButton(button).performClick();
        // Idling runs anything the click posted to the main looper before the test checks
        // preferences or started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartStoresTheInstallTimeAndShowsNothing() {
        assertEquals(null, start());
        assertTrue(System.currentTimeMillis() - prefs.getLong("installTime", 0) < HOUR);
    }

    @Test
    public void reviewOpensTheStorePageAndStopsAsking() {
        // 11 hours gives no prompt and 12 hours does, which brackets the threshold.
        assertEquals(null, installedHoursAgo(11));
        AlertDialog prompt = installedHoursAgo(12);
        assertEquals("Do you love RarZip?", shadowOf(prompt).getTitle().toString());

        answer(prompt, AlertDialog.BUTTON_POSITIVE);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(null, installedHoursAgo(24));
    }

    @Test
    public void noStopsAsking() {
        answer(installedHoursAgo(12), AlertDialog.BUTTON_NEGATIVE);

        assertFalse(prefs.getBoolean("shouldAsk", true));
        assertEquals(null, installedHoursAgo(24));
    }

    @Test
    public void askMeLaterAsksAgainSixHoursLater() {
        // After "ask me later", the stored installTime leaves the prompt six hours away. Moving it
        // back 6 hours less 60000 ms, one minute short, still shows nothing; the full 6 hours
        // shows the prompt.
        answer(installedHoursAgo(48), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(null, start());
        long installTime = prefs.getLong("installTime", 0);

        prefs.edit().putLong("installTime", installTime - 6 * HOUR + 60000).commit();
        assertEquals(null, start());
        prefs.edit().putLong("installTime", installTime - 6 * HOUR).commit();
        assertTrue(start() != null);
    }
}
