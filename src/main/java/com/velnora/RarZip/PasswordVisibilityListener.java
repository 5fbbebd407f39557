/*
 * Shows a label and a text field while the clicked box is checked and removes both from the layout
 * while it is not.
 */
package com.velnora.RarZip;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

class PasswordVisibilityListener implements View.OnClickListener {
    final MainActivity activity;
    final TextView textView;
    final EditText editText;

    PasswordVisibilityListener(MainActivity activity, TextView textView, EditText editText) {
        this.activity = activity;
        this.textView = textView;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a CheckBox. By the time onClick runs, isChecked already
        // reflects the new state.
        if (((CheckBox) v).isChecked()) {
            textView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
        }
    }
}
