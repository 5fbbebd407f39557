/*
 * Drives MainActivity under Robolectric through the shared test base. Most tests write files under
 * the test storage root, start the activity, and act through taps, row ticks, toolbar menu clicks
 * and dialog buttons. They then check the list rows, the selection, the started intents or the
 * dialogs. Rows are compared as "name | details" strings, with the first row naming the current
 * folder in quotes followed by "Back". The helpers assertEmailed and icon read what an action left
 * behind: the next started activity, or a row's icon once it stops showing the loading panel.
 */
package com.velnora.RarZip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toolbar;

import com.fendefen.ads.AdData;
import com.fendefen.ads.AdType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MainActivityTest extends Harness {
    @Test
    public void startListsStorageRootFoldersFirstWithoutHiddenEntries() throws Exception {
        write("photos/one.txt", new byte[1]);
        write("photos/two.txt", new byte[2]);
        write(".hidden", new byte[3]);
        write("zeta.txt", new byte[10]);
        write("alpha.bin", new byte[2048]);

        start();

        // The expected order is the back row, then folders, then files by name, and .hidden is
        // absent. Sizes trace as follows: 2048 bytes is 2048/1024, which shows as 2.0 KB, and 10
        // bytes shows as 10 B. A folder shows its entry count, here 2 for one.txt and two.txt.
        assertEquals(Arrays.asList("'" + storage + "' | Back", "photos | 2 items", "alpha.bin | 2.0 KB", "zeta.txt | 10 B"), rows());
    }

    @Test
    public void tappingAFolderListsItAndBackListsTheParent() throws Exception {
        write("docs/a.txt", new byte[3]);
        start();

        tap("docs");
        assertEquals(Arrays.asList("'" + storage + "/docs' | Back", "a.txt | 3 B"), rows());
        // Tapping the back row, whose name is the quoted current path, lists the parent folder
        // again.
        tap("'" + storage + "/docs'");
        // A single entry reads "1 item", not "1 items".
        assertEquals(Arrays.asList("'" + storage + "' | Back", "docs | 1 item"), rows());
    }

    @Test
    public void tickedRowsAreSelectedAndShowTheArchiveItem() throws Exception {
        write("a.txt", new byte[1]);
        write("b.txt", new byte[1]);
        write("docs/c.txt", new byte[1]);
        start();
        // The archive item is looked up once, and its visibility is read again after each tick, so
        // the same MenuItem must reflect every change.
        MenuItem archive = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_archive);

        tick("a.txt");
        tick("b.txt");
        assertEquals(2, activity.selectedItems.size());
        assertTrue(archive.isVisible());
        // Ticking a row a second time unticks it, so two more ticks empty the selection and hide
        // the item.
        tick("a.txt");
        tick("b.txt");
        assertTrue(activity.selectedItems.isEmpty());
        assertFalse(archive.isVisible());
        tick("a.txt");
        // Opening a folder drops the selection, even though a.txt was ticked just before.
        tap("docs");
        assertTrue(activity.selectedItems.isEmpty());
        assertFalse(archive.isVisible());
    }

    void assertEmailed(File archive) {
        // getNextStartedActivity removes the intent it returns, so each call here checks the next
        // email in the order the test started them.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Email archive...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Emailing " + archive.getName(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream extra must be a one-element list holding exactly the archive's file URI.
        assertEquals(Collections.singletonList(Uri.fromFile(archive)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void emailAttachesTheArchiveFromBothDialogs() throws Exception {
        File zip = write("old.zip", new byte[22]);
        write("a.txt", new byte[5]);
        start();

        tap("old.zip");
        click(dialog(), R.id.btnArchiveOptionsEmail);
        assertEmailed(zip);

        tick("a.txt");
        // The new archive is built from the ticked a.txt and waited for before emailing. The
        // result is expected at storage/new.zip.
        waitFor(compress("new", 0, ""));
        click(activity.progressDialog, R.id.btnExtractProgressEmail);
        assertEmailed(new File(storage, "new.zip"));
    }

    @Test
    public void changeStorageOffersTheMountsAndListsTheChosenOne() throws Exception {
        write("card/x.txt", new byte[1]);
        start();

        shadowOf(activity).clickMenuItem(R.id.action_storages);
        AlertDialog storages = dialog();
        assertEquals("Change storage", title(storages));
        // Both sides render with the same bracketed, comma-separated format, so the dialog items
        // must equal the mounted directories in the same order.
        assertEquals(StorageRoots.getMountedStorageDirs().toString(), Arrays.toString(shadowOf(storages).getItems()));

        ArrayList<String> card = new ArrayList<>(Collections.singletonList(storage + "/card"));
        // Index 0 of this one-entry list picks storage/card, whatever the mount list itself holds.
        new ArchiveFileChoiceListener(activity, card).onClick(storages, 0);
        assertEquals(Arrays.asList("'" + storage + "/card' | Back", "x.txt | 1 B"), rows());
    }

    @Test
    public void homeListsTheStorageRootAgain() throws Exception {
        write("docs/a.txt", new byte[1]);
        start();
        tap("docs");

        shadowOf(activity).clickMenuItem(R.id.action_home);

        // Home resets currentFolder to the storage root itself, not only the rows shown.
        assertEquals(storage, activity.currentFolder);
        assertEquals(Arrays.asList("'" + storage + "' | Back", "docs | 1 item"), rows());
    }

    @Test
    public void contactDeveloperOffersAnEmail() {
        start();

        shadowOf(activity).clickMenuItem(R.id.action_contactDev);

        // The started activity wraps the send intent, which is read back from its EXTRA_INTENT
        // extra.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[] {"support@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("7Zip & Zip", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void settingsShowTheCompressionLevelAndThumbnailSwitch() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();

        // Settings are built from the very intent the menu click started.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        ListPreference level = (ListPreference) settings.findPreference("compression_level");
        assertEquals("Normal", level.getSummary());
        // Calling the change listener directly must update the summary to the new value; "Normal"
        // is the shown default.
        level.getOnPreferenceChangeListener().onPreferenceChange(level, "Ultra");
        assertEquals("Ultra", level.getSummary());
        assertTrue(settings.findPreference("prefThumbnails") != null);
    }

    @Test
    public void anArchiveFromAnotherAppOpensItsDialog() throws Exception {
        File zip = write("a.zip", new byte[22]);
        File sevenZip = write("b.7z", new byte[32]);

        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
        // A zip opens an options dialog titled with its quoted name, while a 7z opens a dialog
        // titled for extraction instead.
        assertEquals("'a.zip'", title(dialog()));

        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sevenZip)));
        assertEquals("Extract 'b.7z'", title(dialog()));
    }

    /**
     * Renders the named row through the adapter and polls while its icon is still the loading
     * panel. The poll runs at most 500 times, idling the main looper and sleeping 10 ms each
     * round, so about 5 seconds in all. After a timeout it returns the loading drawable, and the
     * caller's assertion then fails.
     */
    Drawable icon(String name) throws Exception {
        ListView list = activity.findViewById(R.id.listViewBrowse);
        ImageView icon = activity.listAdapter.getView(position(name), null, list).findViewById(R.id.fd_Icon1);
        for (int i = 0; i < 500 && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.loading_panel; i++) {
            idle();
            Thread.sleep(10);
        }
        return icon.getDrawable();
    }

    @Test
    public void thumbnailsShowThePictureUnlessTurnedOff() throws Exception {
        // A 6 by 4 red PNG. Reading red back at pixel 0,0 shows the decoded picture itself became
        // the icon.
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        write("red.png", png.toByteArray());
        start();

        Bitmap shown = ((BitmapDrawable) icon("red.png")).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));

        // commit writes synchronously, so the restarted activity reads thumbnails as off and shows
        // the plain file icon.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefThumbnails", false).commit();
        start();
        assertEquals(R.drawable.file_icon, shadowOf(icon("red.png")).getCreatedFromResId());
    }

    @Test
    public void showsAnAdAtMostOnceIn45Seconds() {
        start();
        AdData ready = new AdData();
        ready.type = AdType.Default;
        activity.onAdDataReady(ready);

        // Once ad data is ready, the first call shows the ad and returns true, and an immediate
        // second call returns false.
        assertTrue(activity.showAdIfDue());
        assertFalse(activity.showAdIfDue());
    }
}
