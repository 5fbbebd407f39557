/*
 * Adapter for the main file browser that shows each FileEntry with an icon, name, details and a
 * checkbox. Checked states live in a parallel list indexed by position and start as false for
 * every item. CheckBoxClickListener toggles these states and updates the owning MainActivity's
 * selection. Icons come from drawable resources named by the entry's icon type. Image files are
 * the exception: when the thumbnail preference is on, they are loaded from disk asynchronously.
 * The context must be a MainActivity.
 */
package com.velnora.RarZip;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CheckableFileAdapter extends ArrayAdapter {

    /**
     * Owner told about selection changes, set from the context in the constructor.
     */
    MainActivity activity = null;
    /**
     * Holds one Boolean per item, in the same order as items. It is sized once in the constructor,
     * so the item list must keep its length afterwards.
     */
    ArrayList checkedStates;
    private Context context;
    private int layoutId;
    private List items;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Read once from the prefThumbnails preference, which defaults to true.
     */
    private boolean showThumbnails = false;

    public CheckableFileAdapter(Context context, int rowLayoutResourceId,
                                List input) {
        super(context, rowLayoutResourceId, input);
        this.context = context;
        this.layoutId = rowLayoutResourceId;
        this.items = input;

        checkedStates = new ArrayList();
        for (int i = 0; i < input.size(); i++) {
            checkedStates.add(false);
        }

        imageLoader = ImageLoader.getInstance();
        // Images show loading_panel until they are decoded and are cached neither in memory nor on
        // disk, so the file is loaded again each time a row shows it.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_panel)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();

        activity = (MainActivity) context;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        showThumbnails = sharedPref.getBoolean("prefThumbnails", true);
    }

    public FileEntry getEntry(int index) {
        return (FileEntry) items.get(index);
    }

    /**
     * Returns its argument unchanged.
     */
    public FileEntry asEntry(FileEntry f) {
        return f;
    }


    public Object getItem(int position) {
        return getEntry(position);
    }


    /**
     * Row views are reused through convertView, so everything that differs between rows is set on
     * every call, including the checkbox state and its listener.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutId, null);
        }

        final FileEntry selectedItem = (FileEntry) items.get(position);

        if (selectedItem != null) {

            TextView listName = (TextView) row.findViewById(R.id.tvTitle);
            TextView listDetails = (TextView) row.findViewById(R.id.tvDetails);
            final CheckBox rowButton = (CheckBox) row.findViewById(R.id.browserowselect);

            ImageView image = (ImageView) row.findViewById(R.id.fd_Icon1);
            try {
                // A reused row's ImageView may still have a load pending for an earlier entry.
                // Cancelling it stops that image from landing on this row, and any exception from
                // the cancel is ignored.
                imageLoader.cancelDisplayTask(image);
            } catch (Exception e) {

            }

            if (selectedItem.getIconType().equals("thumbnail") & showThumbnails) {
                imageLoader.displayImage("file://" + selectedItem.getPath(),
                        image,
                        displayOptions);
            } else if (selectedItem.getIconType().equals("thumbnail") & !showThumbnails) {
                int drawableResourceId = context.getResources()
                        .getIdentifier("drawable/" + "file_icon",
                                null,
                                context.getPackageName());
                image.setImageDrawable(context.getResources().getDrawable(drawableResourceId));
            } else {
                if (selectedItem.getIconType().equals("directory_up")) {
                    int drawableResourceId = context.getResources()
                            .getIdentifier("drawable/" + "back_effect",
                                    null,
                                    context.getPackageName());
                    image.setImageDrawable(context.getResources().getDrawable(drawableResourceId));
                } else {
                    // The icon type must match a drawable name, because getIdentifier returns 0
                    // for an unknown name and getDrawable then throws.
                    int drawableResourceId = context.getResources()
                            .getIdentifier("drawable/" + selectedItem.getIconType(),
                                    null,
                                    context.getPackageName());
                    image.setImageDrawable(context.getResources().getDrawable(drawableResourceId));
                }
            }

            if (listName != null) {
                listName.setText(String.valueOf(selectedItem.getName()));
            }

            if (listDetails != null) {
                listDetails.setText(String.valueOf(selectedItem.getDetails()));
            }

            // The parent-folder row hides its checkbox. INVISIBLE still keeps the checkbox's space
            // in the layout.
            if (selectedItem.getIconType().equalsIgnoreCase("directory_up")) {
                rowButton.setVisibility(View.INVISIBLE);
            } else if (rowButton != null) {
                // The checkbox is set from checkedStates so that a reused view does not carry over
                // another row's state.
                rowButton.setChecked((boolean) checkedStates.get(position));
                rowButton.setVisibility(View.VISIBLE);
                rowButton.setOnClickListener(new CheckBoxClickListener(this, position, selectedItem));
            }
        }

        return row;
    }
}
