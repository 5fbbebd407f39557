/*
 * Drives compression through MainActivity as a user does. Files are written into the test storage
 * and ticked in the browser. Then compress fills and starts the Create archive dialog, and waitFor
 * lets the task finish. The tests open the result with zip4j or Commons Compress to check entry
 * names, encryption and bytes, along with the progress dialog's title and buttons. Format position
 * 0 produces a .zip and position 1 a .7z, as the file names opened show.
 */
package com.velnora.RarZip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;

public class ArchiveTest extends Harness {
    /**
     * Different sizes give the two entries distinguishable contents for the byte comparisons.
     */
    final byte[] a = text(40000);
    final byte[] b = text(3000);

    /**
     * Ticks one top-level file and one folder, so the archive must take in docs/b.txt by walking
     * the folder.
     */
    void selectFileAndFolder() throws Exception {
        write("a.txt", a);
        write("docs/b.txt", b);
        start();
        tick("a.txt");
        tick("docs");
    }

    @Test
    public void zipWithPasswordHoldsTheSelectionEncrypted() throws Exception {
        // Stored before start() runs inside selectFileAndFolder, and commit writes it
        // synchronously.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("compression_level", "Ultra").commit();
        selectFileAndFolder();

        waitFor(compress("backup", 0, "secret"));

        ZipFile zip = new ZipFile(new File(storage, "backup.zip"));
        TreeSet<String> names = new TreeSet<>();
        for (Object header : zip.getFileHeaders()) {
            FileHeader entry = (FileHeader) header;
            names.add(entry.getFileName());
            // Only folder entries may be unencrypted; every file entry must carry encryption from
            // the password.
            assertTrue(entry.isDirectory() || entry.isEncrypted());
        }
        assertTrue(names.contains("a.txt") && names.contains("docs/b.txt"));
        zip.setPassword("secret");
        File out = temp.newFolder("out");
        zip.extractAll(out.getPath());
        assertArrayEquals(a, Files.readAllBytes(new File(out, "a.txt").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(out, "docs/b.txt").toPath()));
        AlertDialog progress = activity.progressDialog;
        assertEquals("Compress complete.", title(progress));
        assertTrue(shown(progress, R.id.btnExtractProgressOpen) && shown(progress, R.id.btnExtractProgressEmail));
    }

    @Test
    public void sevenZipNamesEntriesFromTheSelectionsFolder() throws Exception {
        selectFileAndFolder();

        waitFor(compress("backup", 1, ""));

        TreeMap<String, byte[]> entries = new TreeMap<>();
        try (SevenZFile archive = new SevenZFile(new File(storage, "backup.7z"))) {
            for (SevenZArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
                // The int cast holds here because these entries are at most 40000 bytes.
                byte[] content = new byte[(int) entry.getSize()];
                // read may return fewer bytes than asked, so the loop repeats until the buffer is
                // full.
                for (int read = 0; read < content.length; )
                    read += archive.read(content, read, content.length - read);
                entries.put(entry.getName(), content);
            }
        }
        // TreeMap sorts its keys, so the check does not depend on the order the archive stores
        // entries in. The names are relative to the selection's folder.
        assertEquals("[a.txt, docs/b.txt]", entries.keySet().toString());
        assertArrayEquals(a, entries.get("a.txt"));
        assertArrayEquals(b, entries.get("docs/b.txt"));
    }

    @Test
    public void sevenZipHoldsAFileOfOver2GB() throws Exception {
        File big = new File(storage, "disk.bin");
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            // setLength gives 2^31 + 10 = 2147483658 bytes without writing them, 11 past
            // Integer.MAX_VALUE, so any 32-bit size handling would show.
            file.setLength((1L << 31) + 10);
        }
        start();
        tick("disk.bin");

        waitFor(compress("disk", 1, ""));

        assertEquals("Compress complete.", title(activity.progressDialog));
        try (SevenZFile archive = new SevenZFile(new File(storage, "disk.7z"))) {
            SevenZArchiveEntry entry = archive.getNextEntry();
            assertEquals("disk.bin", entry.getName());
            // Comparing the full long length shows the entry size was kept past the int range.
            assertEquals(big.length(), entry.getSize());
        }
    }

    @Test
    public void aSecondArchiveOfTheSameNameIsNumbered() throws Exception {
        // The existing backup.zip makes the name taken. The typed name already ends in .zip, and
        // the output becomes backup(1).zip.
        write("backup.zip", new byte[1]);
        selectFileAndFolder();

        waitFor(compress("backup.zip", 0, ""));

        assertEquals(storage + "/backup(1).zip", activity.outputPath);
        assertTrue(new File(storage, "backup(1).zip").isFile());
    }

    @Test
    public void cancelEndsTheCompressAndRetryReopensTheDialog() throws Exception {
        Random random = new Random(1);
        for (int i = 0; i < 6; i++) {
            // 2 << 20 is 2 MiB per file, 12 MiB of random bytes in all, which do not compress and
            // keep the task busy.
            byte[] noise = new byte[2 << 20];
            random.nextBytes(noise);
            write("noise" + i + ".bin", noise);
        }
        start();
        for (int i = 0; i < 6; i++)
            tick("noise" + i + ".bin");

        ArchiveTask task = compress("noise", 0, "");
        // Cancel is clicked straight after the start, before idle or waitFor runs anything on the
        // main looper.
        activity.progressDialog.findViewById(R.id.btnExtractProgressCancel).performClick();
        waitFor(task);

        AlertDialog progress = activity.progressDialog;
        assertEquals("Archive cancelled", title(progress));
        assertTrue(shown(progress, R.id.btnExtractProgressRetry));
        click(progress, R.id.btnExtractProgressRetry);
        assertEquals("Create archive...", title(dialog()));
    }

    @Test
    public void bothDialogsStartAtTheSelectionsFolder() throws Exception {
        write("docs/b.txt", b);
        write("docs/c.7z", b);
        start();
        // Opening docs first makes it the selection's folder, so both dialogs must show
        // storage/docs/ rather than the storage root.
        tap("docs");
        tick("b.txt");

        shadowOf(activity).clickMenuItem(R.id.action_archive);
        assertEquals(storage + "/docs/", textOf(dialog(), R.id.etArchiveSelectedPath));
        dialog().dismiss();
        // A .7z goes straight to the extract dialog, whose path field must also start at docs.
        tap("c.7z");
        assertEquals(storage + "/docs/", textOf(dialog(), R.id.tvExtractSelectedPath));
    }
}
