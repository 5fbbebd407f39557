/*
 * Adapter for the folder chooser screen that shows each FileEntry with an icon, name, details and
 * a select button. Pressing a row's button sends that entry to the owning FolderChooser through
 * FolderEntryClickListener. Image files load asynchronously when the prefThumbnails preference is
 * on; other entries use the drawable named by their icon type. The context must be a
 * FolderChooser.
 */
package com.velnora.RarZip;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FolderChooserAdapter extends ArrayAdapter {

    /**
     * Receives the chosen entry, set by casting the context in the constructor.
     */
    FolderChooser chooser = null;
    private Context context;
    private int layoutId;
    private List items;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Read once from prefThumbnails, which defaults to true.
     */
    private boolean showThumbnails = false;

    public FolderChooserAdapter(Context context, int rowLayoutResourceId,
            List input) {
        super(context, rowLayoutResourceId, input);
        this.context = context;
        this.layoutId = rowLayoutResourceId;
        this.items = input;

        imageLoader = ImageLoader.getInstance();
        // Images show loading_panel until they load and are not cached, so each displayed row
        // reads its file again.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_panel)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();

        chooser = (FolderChooser) context;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        showThumbnails = sharedPref.getBoolean("prefThumbnails", true);
    }

    /**
     * Returns the entry at index in the list given to the constructor; getItem delegates here.
     */
    public FileEntry getEntry(int index) {
        return (FileEntry) items.get(index);
    }

    public FileEntry asEntry(FileEntry f) {
        return f;
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * Rows may be recycled through convertView, so the icon, texts and button state are set again
     * on every call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutId, null);
        }

        FileEntry option = (FileEntry) items.get(position);

        if (option != null) {
            TextView listName = (TextView) row.findViewById(R.id.TextView01);
            TextView listDetails = (TextView) row.findViewById(R.id.TextView02);
            Button rowButton = (Button) row.findViewById(R.id.browserowadd);

            ImageView image = (ImageView) row.findViewById(R.id.fd_Icon1);
            try {
                // Cancels any load still pending on a recycled row's ImageView, so that a late
                // image for another entry cannot appear here. Errors from the cancel are ignored.
                imageLoader.cancelDisplayTask(image);
            } catch (Exception e) {

            }

            if (option.getIconType().equals("thumbnail") & showThumbnails) {
                imageLoader.displayImage("file://" + option.getPath(),
                        image,
                        displayOptions);
            } else if (option.getIconType().equals("thumbnail") & !showThumbnails) {
                int drawableResourceId = context.getResources()
                        .getIdentifier("drawable/" + "file_icon",
                                null,
                                context.getPackageName());
                image.setImageDrawable(context.getResources().getDrawable(drawableResourceId));
            } else {
                // directory_up uses back_effect. Any other type must itself be a drawable name,
                // such as zip_icon.
                if (option.getIconType().equals("directory_up")) {
                    int drawableResourceId = context.getResources()
                            .getIdentifier("drawable/" + "back_effect",
                                    null,
                                    context.getPackageName());
                    image.setImageDrawable(context.getResources().getDrawable(drawableResourceId));
                } else {
                    int drawableResourceId = context.getResources()
                            .getIdentifier("drawable/" + option.getIconType(),
                                    null,
                                    context.getPackageName());
                    image.setImageDrawable(context.getResources().getDrawable(drawableResourceId));
                }
            }

            if (listName != null) {
                listName.setText(option.getName());
            }

            if (listDetails != null) {
                listDetails.setText(option.getDetails());
            }

            // The parent-folder row hides its button while keeping its space, so that row cannot
            // be picked as the result.
            if (option.getIconType().equalsIgnoreCase("directory_up")) {
                rowButton.setVisibility(View.INVISIBLE);
            } else if (rowButton != null) {
                rowButton.setVisibility(View.VISIBLE);
                // A new listener is bound on each call, because a recycled row's button may still
                // point at another entry.
                rowButton.setOnClickListener(new FolderEntryClickListener(this, option));
            }
        }

        return row;
    }
}
