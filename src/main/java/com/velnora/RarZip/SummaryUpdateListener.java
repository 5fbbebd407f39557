/*
 * Keeps a preference's summary in step with its new value: list preferences show the label of the
 * chosen entry, or no summary if the value is not among the entries, others show the value's text;
 * every change is accepted.
 */
package com.velnora.RarZip;

import android.preference.ListPreference;
import android.preference.Preference;

final class SummaryUpdateListener implements Preference.OnPreferenceChangeListener {
	    
		@Override
	    public boolean onPreferenceChange(Preference pref, Object newValue) {
	        String stringValue = newValue.toString();

	        if (pref instanceof ListPreference) {
	            ListPreference listPref = (ListPreference) pref;
	            int prefIndex = listPref.findIndexOfValue(stringValue);
	            pref.setSummary(prefIndex >= 0 ? listPref.getEntries()[prefIndex] : null);

	        } else {
	            pref.setSummary(stringValue);
	        }
	        
	        return true;
	    }
}
