/*
 * Handles taps in the archive browser list: only directory and parent-directory rows navigate, by
 * storing the entry's path as the browser's current path and redrawing that level, while file rows
 * do nothing.
 */
package com.velnora.RarZip;

import android.view.View;
import android.widget.AdapterView;

class BrowserItemClickListener implements AdapterView.OnItemClickListener {
	final ZipBrowser browser;

	BrowserItemClickListener(ZipBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		FileEntry fe = browser.adapter.getEntry(position);
		
		if (fe.getIconType().equalsIgnoreCase("directory_icon") | fe.getIconType().equalsIgnoreCase("directory_up")) {
			browser.currentPath = fe.getPath();
		
			browser.showDirectory(browser.currentPath);
		}
	}
}
