/*
 * Checks folder navigation in ZipBrowser using zips built during each test. zip writes an archive
 * under the storage root. view opens it from MainActivity's archive options dialog and builds
 * ZipBrowser from the intent that dialog started. browserRows and tapRow read and tap its list as
 * "name | details" strings. One archive holds explicit folder entries, and the other has folders
 * only inside entry paths.
 */
package com.velnora.RarZip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipBrowserTest extends Harness {
    /**
     * Set by view, so each test calls view before browserRows or tapRow.
     */
    ZipBrowser browser;

    /** A zip of the given entries, each holding its own name's length in bytes; folder names end in "/". */
    void zip(String name, String... entries) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(storage, name)))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/"))
                    zip.write(new byte[entry.length()]);
            }
        }
    }

    /** View from the archive's options dialog. */
    void view(String name) {
        start();
        tap(name);
        click(dialog(), R.id.btnArchiveOptionsView);
        browser = Robolectric.buildActivity(ZipBrowser.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    List<String> browserRows() {
        return rows(browser.adapter);
    }

    void tapRow(String row) {
        // The row text must match a rendered row exactly; its index is passed as both position and
        // id.
        int position = browserRows().indexOf(row);
        ((ListView) browser.findViewById(R.id.listViewBrowse)).performItemClick(null, position, position);
    }

    @Test
    public void browsesFoldersOfAZipWithFolderEntries() throws Exception {
        zip("with.zip", "docs/", "docs/b.txt", "olddocs/", "olddocs/c.txt", "a.txt");
        view("with.zip");

        // The subtitle is the archive's full path under storage.
        assertEquals(storage + "/with.zip", browser.getActionBar().getSubtitle());
        // Folders come first with empty details, and files follow with their sizes.
        assertEquals(Arrays.asList("docs | ", "olddocs | ", "a.txt | 5 B"), browserRows());
        tapRow("docs | ");
        // Inside a folder, the back row quotes the folder's entry path with its trailing slash.
        assertEquals(Arrays.asList("Viewing 'docs/' | Back", "b.txt | 10 B"), browserRows());
        tapRow("Viewing 'docs/' | Back");
        assertEquals(Arrays.asList("docs | ", "olddocs | ", "a.txt | 5 B"), browserRows());
    }

    @Test
    public void addsTheFoldersOfAZipWithoutFolderEntries() throws Exception {
        zip("without.zip", "docs/sub/c.txt", "a.txt");
        view("without.zip");

        // No "docs/" or "docs/sub/" entry exists, yet both folders appear, derived from the path
        // of c.txt.
        assertEquals(Arrays.asList("docs | ", "a.txt | 5 B"), browserRows());
        tapRow("docs | ");
        assertEquals(Arrays.asList("Viewing 'docs/' | Back", "sub | "), browserRows());
        tapRow("sub | ");
        // 14 B is the length of "docs/sub/c.txt".
        assertEquals(Arrays.asList("Viewing 'docs/sub/' | Back", "c.txt | 14 B"), browserRows());
    }
}
