/*
 * Dismisses the main activity's progress dialog when its close button is clicked, without any
 * further navigation.
 */
package com.velnora.RarZip;

import android.view.View;

class CloseProgressClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	CloseProgressClickListener(MainActivity activity) {
		this.activity = activity;
	} 
	
	@Override
	public void onClick(View v) {
		activity.progressDialog.dismiss();
	}
}
