package com.velnora.RarZip;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

class StartExtractClickListener implements View.OnClickListener {
	final MainActivity activity;
	final AlertDialog dialog;
	final EditText passwordInput;
	final EditText hintInput;
	final CheckBox saveHintCheck;
	
	StartExtractClickListener(MainActivity activity, AlertDialog dialog, EditText passwordInput, EditText hintInput, CheckBox saveHintCheck) {
		this.activity = activity;
		this.dialog = dialog;
		this.passwordInput = passwordInput; 
		this.hintInput = hintInput;
		this.saveHintCheck = saveHintCheck;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		
		activity.selectedPath = passwordInput.getText().toString();
		
		String hint = hintInput.getText().toString();
		
		boolean saveHint = saveHintCheck.isChecked();
		
		if (hint.length() > 0 & saveHint) {
			activity.retryWithPassword(hint);
		} else {
			activity.retryWithPassword(null);
		}
	}
}
