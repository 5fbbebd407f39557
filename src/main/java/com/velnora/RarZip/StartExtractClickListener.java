/*
 * Confirms the extract dialog: stores the edited destination path on the main activity, then
 * retries the operation with the typed password only when the checkbox is ticked and the field is
 * non-empty, otherwise with null.
 */
package com.velnora.RarZip;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class StartExtractClickListener implements View.OnClickListener {
	final MainActivity activity;
	final AlertDialog dialog;
	final EditText pathInput;
	final EditText passwordInput;
	final CheckBox providePasswordCheck;
	
	StartExtractClickListener(MainActivity activity, AlertDialog dialog, EditText pathInput, EditText passwordInput, CheckBox providePasswordCheck) {
		this.activity = activity;
		this.dialog = dialog;
		this.pathInput = pathInput; 
		this.passwordInput = passwordInput;
		this.providePasswordCheck = providePasswordCheck;
	}
	
	@Override
	public void onClick(View v) {
		// Dismissed first so the dialog is gone before the retry starts.
		dialog.dismiss();
		
		activity.selectedPath = pathInput.getText().toString();
		
		String password = passwordInput.getText().toString();
		
		boolean providePassword = providePasswordCheck.isChecked();
		
		// A ticked box with an empty field still counts as no password.
		if (password.length() > 0 & providePassword) {
			activity.retryWithPassword(password);
		} else {
			activity.retryWithPassword(null);
		}
	}
}
