/*
 * Shows a paired label and text field only when Zip is chosen and hides them for any other format.
 * It also saves the chosen format under compressFormat.
 */
package com.velnora.RarZip;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

class FormatSelectListener implements AdapterView.OnItemSelectedListener {
    final MainActivity activity;
    final EditText editText;
    final TextView textView;

    FormatSelectListener(MainActivity activity, EditText editText, TextView textView) {
        this.activity = activity;
        this.editText = editText;
        this.textView = textView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String selected = parent.getItemAtPosition(pos).toString();
        if (selected.equals("Zip")) {
            editText.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the views from the layout entirely rather than leaving blank space.
            editText.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }

        // The label is stored as shown, such as 7zip, through the activity's shared editor, and
        // apply saves it without blocking.
        activity.preferencesEditor.putString("compressFormat", selected);
        activity.preferencesEditor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
