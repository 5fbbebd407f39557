/*
 * Base for the RarZip UI tests. Before each test it makes a new temporary folder and points
 * Robolectric's external storage at it, so write, start and the file browser all work in that
 * folder. Helpers drive MainActivity through list rows, checkboxes, the menu and dialogs, and idle
 * the main looper after taps and clicks so that posted work runs. waitFor polls an AsyncTask with
 * real sleeps, then idles once more so the task's results reach the activity.
 */
package com.velnora.RarZip;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity on a storage folder of the test's own and works its screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * TemporaryFolder deletes the folder and its contents after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File storage;
    MainActivity activity;

    @Before
    public void makeStorage() throws IOException {
        storage = temp.newFolder("storage");
        // Set before any start(), so MainActivity finds this folder as external storage.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    @After
    public void stopImageLoader() {
        // ImageLoader.getInstance returns one shared loader, so destroying it after each test
        // keeps its state out of the next test.
        ImageLoader.getInstance().destroy();
    }

    /** "line NNNN of the notes file\n" from 0000 on, cut at size bytes. */
    static byte[] text(int size) {
        StringBuilder lines = new StringBuilder();
        // Each line is 28 bytes while the number has four digits. For example, text(3000) appends
        // 108 lines, 3024 bytes, and the substring cuts the last line short at 3000.
        for (int i = 0; lines.length() < size; i++)
            lines.append(String.format("line %04d of the notes file\n", i));
        return lines.substring(0, size).getBytes(StandardCharsets.US_ASCII);
    }

    File write(String path, byte[] data) throws IOException {
        File file = new File(storage, path);
        // Makes missing parent folders, so nested paths like docs/b.txt can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    MainActivity start(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup, before tests read its list or
        // dialogs.
        idle();
        return activity;
    }

    MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the list as "name | details". */
    static List<String> rows(ArrayAdapter list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            FileEntry row = (FileEntry) list.getItem(i);
            rows.add(row.getName() + " | " + row.getDetails());
        }
        return rows;
    }

    List<String> rows() {
        return rows(activity.listAdapter);
    }

    /**
     * Returns the first row with that name. A missing name fails and lists the current rows.
     */
    int position(String name) {
        for (int i = 0; i < activity.listAdapter.getCount(); i++)
            if (activity.listAdapter.getEntry(i).getName().equals(name))
                return i;
        throw new AssertionError("no row " + name + " in " + rows());
    }

    void tap(String name) {
        ListView list = activity.findViewById(R.id.listViewBrowse);
        int position = position(name);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Clicks the row's checkbox. */
    void tick(String name) {
        ListView list = activity.findViewById(R.id.listViewBrowse);
        // getView builds a row view for the position from the adapter, and clicking its checkbox
        // runs the adapter's handler.
        View row = activity.listAdapter.getView(position(name), null, list);
        row.findViewById(R.id.browserowselect).performClick();
    }

    static AlertDialog dialog() {
        // Returns the latest dialog even if it was dismissed, so callers use it right after a step
        // that opens a new one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    static void type(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String textOf(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static boolean shown(AlertDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Menu Archive on the selection: fills the dialog, starts and returns the running task. */
    ArchiveTask compress(String name, int format, String password) {
        shadowOf(activity).clickMenuItem(R.id.action_archive);
        AlertDialog create = dialog();
        type(create, R.id.etArchiveName, name);
        ((Spinner) create.findViewById(R.id.spnCompressFormat)).setSelection(format);
        type(create, R.id.etArchivePassword, password);
        create.findViewById(R.id.btnArchiveStart).performClick();
        // Read right after the start click, before any idle, so this is the task just started.
        return activity.compressTask;
    }

    /** Lets the task's results reach the activity; a null task has finished and been let go already. */
    static void waitFor(AsyncTask task) throws InterruptedException {
        // A 60-second deadline: if the task has not finished by then, the assertion below fails
        // the test.
        long end = System.currentTimeMillis() + 60000;
        while (task != null && task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // One final idle delivers whatever the task posted to the main looper as it finished.
        idle();
        assertTrue("task did not finish", task == null || task.getStatus() == AsyncTask.Status.FINISHED);
    }
}
