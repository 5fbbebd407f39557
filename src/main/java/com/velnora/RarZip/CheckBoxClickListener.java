/*
 * Flips the stored checked state for one list position and mirrors the change into the activity's
 * selection.
 */
package com.velnora.RarZip;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
    final CheckableFileAdapter adapter;
    final int position;
    final FileEntry entry;

    CheckBoxClickListener(CheckableFileAdapter adapter, int position, FileEntry entry) {
        this.adapter = adapter;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        // The state is toggled in checkedStates instead of being read from the CheckBox, so
        // checkedStates must already hold a Boolean at this position; the adapter's constructor
        // seeds one per item.
        adapter.checkedStates.set(position, !(boolean) adapter.checkedStates.get(position));
        if (adapter.activity != null) {
            if ((boolean) adapter.checkedStates.get(position)) {
                adapter.activity.addSelection(adapter.asEntry(entry));
            } else {
                adapter.activity.removeSelection(adapter.asEntry(entry));
            }
        }
    }
}
