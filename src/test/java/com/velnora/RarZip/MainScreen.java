/*
 * Starts MainActivity under Robolectric as a launcher would, or as another app opening an archive
 * would. It then prints its main screen to standard output: the title, each row's name and
 * details, the visible toolbar menu items, and the title of any dialog still showing. The storage
 * root comes from the "storage" system property and the optional archive from "archive".
 */
package com.velnora.RarZip;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Starts the app as its host does and prints its main screen (see README):
 * mvn -q test -Dtest=MainScreen -Dstorage=FOLDER [-Darchive=ARCHIVE]
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreen {
    @Test
    public void show() {
        // The storage property is required, because new File(null) throws NullPointerException.
        // Relative paths are resolved against the working directory.
        ShadowEnvironment.setExternalStorageDirectory(new File(System.getProperty("storage")).getAbsoluteFile().toPath());
        String archive = System.getProperty("archive");
        // Without an archive the activity starts with ACTION_MAIN; with one it gets ACTION_VIEW on
        // the archive's absolute file URI.
        Intent intent = archive == null ? new Intent(Intent.ACTION_MAIN)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(archive).getAbsoluteFile()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper runs posted work, so rows and dialogs exist before anything is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + activity.getTitle());
        ListAdapter rows = activity.listAdapter;
        for (int i = 0; i < rows.getCount(); i++) {
            FileEntry row = (FileEntry) rows.getItem(i);
            System.out.println(row.getName() + "  |  " + row.getDetails());
        }
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder items = new StringBuilder("Menu:");
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                items.append(" [").append(menu.getItem(i).getTitle()).append("]");
        System.out.println(items);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing())
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        // Releases the ImageLoader singleton's state at the end of the run.
        ImageLoader.getInstance().destroy();
    }
}
