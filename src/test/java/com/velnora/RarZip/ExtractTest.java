/*
 * Tests extraction through MainActivity's screens for zip, encrypted zip, 7z, jar, apk and rar
 * archives. Archives are built in the test with the JDK, zip4j or Commons Compress, or copied from
 * test resources. Then extract taps the file, fills the extract dialog with storage/out/ and
 * starts the task. The checks cover the extracted bytes under activity.outputPath, and the
 * progress dialog's title and message for success, wrong passwords and damaged files. They also
 * cover the Open and Close buttons and the path the folder chooser returns.
 */
package com.velnora.RarZip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Spinner;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ExtractTest extends Harness {
    final byte[] a = text(78000);
    final byte[] b = text(30000);

    /** Taps the archive, Extract (from the options dialog where there is one), destination, password, Start. */
    AsyncTask extract(String name, String password) {
        tap(name);
        // Zip and jar names show an options dialog first, so Extract is chosen there. Other types
        // open the extract dialog directly.
        if (ArchiveTypes.isZipOrJar(name))
            click(dialog(), R.id.btnArchiveOptionsExtract);
        AlertDialog extract = dialog();
        type(extract, R.id.tvExtractSelectedPath, storage + "/out/");
        if (password != null) {
            // performClick runs the checkbox's listener as a tap would, before the password is
            // typed.
            extract.findViewById(R.id.cbExtractProvidePassword).performClick();
            type(extract, R.id.etExtractPassword, password);
        }
        extract.findViewById(R.id.btnExtractStart).performClick();
        // Which field holds the run depends on currentOperation. Extract uses extractTask, and any
        // other value uses extractOtherTask.
        return activity.currentOperation == OperationType.Extract ? activity.extractTask : activity.extractOtherTask;
    }

    byte[] extracted(String path) throws Exception {
        // Paths are taken relative to the folder the activity reports as its output.
        return Files.readAllBytes(new File(activity.outputPath, path).toPath());
    }

    void assertExtractedAAndB() throws Exception {
        assertEquals("Extraction complete", title(activity.progressDialog));
        assertArrayEquals(a, extracted("a.txt"));
        assertArrayEquals(b, extracted("docs/b.txt"));
    }

    /** a.txt and docs/b.txt as the JDK writes them, with data descriptors; folder entries when asked. */
    File zipOfAAndB(String name, boolean folderEntries) throws Exception {
        File file = new File(storage, name);
        // A name ending in .jar gets a JarOutputStream; any other name gets a plain
        // ZipOutputStream.
        try (ZipOutputStream zip = name.endsWith(".jar") ? new JarOutputStream(new FileOutputStream(file)) : new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("a.txt"));
            zip.write(a);
            if (folderEntries)
                zip.putNextEntry(new ZipEntry("docs/"));
            // putNextEntry closes the previous entry. Closing the stream closes the last one and
            // writes the central directory.
            zip.putNextEntry(new ZipEntry("docs/b.txt"));
            zip.write(b);
        }
        return file;
    }

    @Test
    public void zipExtractsWholeAndOpenListsTheOutput() throws Exception {
        zipOfAAndB("plain.zip", false);
        start();

        waitFor(extract("plain.zip", null));

        assertExtractedAAndB();
        click(activity.progressDialog, R.id.btnExtractProgressOpen);
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(new File(activity.outputPath), activity.currentFolder);
        // The rows are the parent link, docs holding its single file, then a.txt. 78000 bytes /
        // 1024 = 76.17, which formatSize shows as "76.2 KB".
        assertEquals(Arrays.asList("'" + activity.currentFolder + "' | Back", "docs | 1 item", "a.txt | 76.2 KB"), rows());
    }

    @Test
    public void encryptedZipAsksForThePasswordAndRejectsAWrongOne() throws Exception {
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(0);
        parameters.setPassword("secret");
        // write creates storage/a.txt and returns it, so zip4j adds the file under its plain name.
        new ZipFile(new File(storage, "locked.zip")).addFile(write("a.txt", a), parameters);
        start();

        // Starting without a password is followed by a dialog whose positive button must be
        // pressed before the password prompt, titled with the archive name, appears.
        extract("locked.zip", null);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog ask = dialog();
        assertEquals("locked.zip requires a password", title(ask));
        type(ask, R.id.tbExtractPassword, "secret");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The run after the password prompt is read from extractTask.
        waitFor(activity.extractTask);
        assertArrayEquals(a, extracted("a.txt"));

        // A wrong password given up front ends in the error title with the incorrect-password
        // message.
        waitFor(extract("locked.zip", "wrong"));
        assertEquals("An error occurred", title(activity.progressDialog));
        assertEquals("Incorrect password provided. Please use the correct password to extract this archive.",
                textOf(activity.progressDialog, R.id.tvExtractProgressFiles));
    }

    @Test
    public void sevenZipsOfThisAppAndOfThe7zToolExtractWhole() throws Exception {
        try (SevenZOutputFile archive = new SevenZOutputFile(new File(storage, "app.7z"))) {
            // This archive uses DEFLATE content compression; tool.7z from the resources covers an
            // archive made by the 7z tool.
            archive.setContentCompression(SevenZMethod.DEFLATE);
            for (String name : new String[] {"a.txt", "docs/b.txt"}) {
                // Writing each file first lets createArchiveEntry take its attributes from disk,
                // while the entry name is the relative path given.
                archive.putArchiveEntry(archive.createArchiveEntry(write(name, name.equals("a.txt") ? a : b), name));
                archive.write(name.equals("a.txt") ? a : b);
                archive.closeArchiveEntry();
            }
        }
        copyResource("tool.7z");
        start();

        waitFor(extract("app.7z", null));
        assertExtractedAAndB();

        waitFor(extract("tool.7z", null));
        // big.txt in the resource holds the first 60000 bytes of the notes text.
        assertArrayEquals(Arrays.copyOf(text(60000), 60000), extracted("big.txt"));
        assertEquals("hello from 7z\n", new String(extracted("docs/readme.txt"), StandardCharsets.US_ASCII));
    }

    @Test
    public void jarAndApkExtractWhole() throws Exception {
        // Only the jar gets folder entries, so both layouts are covered.
        zipOfAAndB("tool.jar", true);
        zipOfAAndB("app.apk", false);
        start();

        waitFor(extract("tool.jar", null));
        assertExtractedAAndB();

        waitFor(extract("app.apk", null));
        assertExtractedAAndB();
    }

    @Test
    public void rarExtractsWholeAndCloseDismisses() throws Exception {
        copyResource("sample.rar");
        start();

        waitFor(extract("sample.rar", null));

        assertEquals("hello from rar\n", new String(extracted("docs/readme.txt"), StandardCharsets.US_ASCII));
        // notes.txt in the resource holds the first 1500 bytes of the notes text.
        assertArrayEquals(text(1500), extracted("notes.txt"));
        click(activity.progressDialog, R.id.btnExtractProgressClose);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void damagedSevenZipAndRarEndInAnError() throws Exception {
        // Keeps the first 300 bytes of tool.7z and the first 800 of sample.rar, cutting both
        // short. With a zero-byte 7z these make three damaged inputs.
        write("cut.7z", Arrays.copyOf(Files.readAllBytes(copyResource("tool.7z").toPath()), 300));
        write("cut.rar", Arrays.copyOf(Files.readAllBytes(copyResource("sample.rar").toPath()), 800));
        write("empty.7z", new byte[0]);
        start();

        // Each damaged archive must end in the same error title and a message that begins "Archive
        // might be corrupt.".
        for (String name : new String[] {"cut.7z", "cut.rar", "empty.7z"}) {
            waitFor(extract(name, null));
            assertEquals("An error occurred", title(activity.progressDialog));
            assertTrue(textOf(activity.progressDialog, R.id.tvExtractProgressFiles).startsWith("Archive might be corrupt."));
        }
    }

    @Test
    public void browsePicksADestinationFolder() throws Exception {
        new File(storage, "docs/sub").mkdirs();
        copyResource("sample.rar");
        start();
        tap("sample.rar");

        // Robolectric records the started activity instead of launching it, so the test builds
        // FolderChooser itself from the recorded intent.
        click(dialog(), R.id.btnExtractBrowse);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FolderChooser.class.getName(), pick.intent.getComponent().getClassName());
        FolderChooser chooser = Robolectric.buildActivity(FolderChooser.class, pick.intent).setup().get();
        idle();
        Spinner storages = chooser.findViewById(R.id.folderStorageSpinner);
        // The spinner must list the mounted storage folders, or only the test storage when there
        // are none.
        ArrayList<String> expected = StorageRoots.getMountedStorageDirs();
        if (expected.isEmpty())
            expected.add(storage.getPath());
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < storages.getCount(); i++)
            shown.add((String) storages.getItemAtPosition(i));
        assertEquals(expected, shown);

        ListView folders = chooser.findViewById(R.id.listViewBrowse);
        // Clicking row 1 moves into that folder. Row 1 of the new listing is then sub, whose add
        // button returns its path.
        folders.performItemClick(null, 1, 1);
        assertEquals("sub", chooser.m_folderAdapter.getEntry(1).getName());
        chooser.m_folderAdapter.getView(1, null, folders).findViewById(R.id.browserowadd).performClick();
        // Result code 1 and the GetPath extra carry the chosen folder, ending with "/".
        assertEquals(1, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals(storage + "/docs/sub/", result.getStringExtra("GetPath"));
        // Delivers the result to the activity as the system would, so the extract dialog's path
        // field takes it.
        shadowOf(activity).receiveResult(pick.intent, 1, result);
        assertEquals(storage + "/docs/sub/", textOf(dialog(), R.id.tvExtractSelectedPath));
    }

    File copyResource(String name) throws Exception {
        // Resources come from /archives/ on the test classpath and are copied into storage under
        // the same name.
        try (InputStream in = getClass().getResourceAsStream("/archives/" + name)) {
            return write(name, in.readAllBytes());
        }
    }
}
