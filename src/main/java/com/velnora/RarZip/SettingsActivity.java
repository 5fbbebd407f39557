/*
 * Settings screen that always runs in single-pane mode: isSimpleUi returns true, so onPostCreate
 * loads the general preferences directly, onBuildHeaders adds no headers and onIsMultiPane is
 * false. Each bound preference shares one static listener that updates its summary, first with the
 * stored value and then on every change. The fragment class binds its own keys for the
 * header-based layout.
 */
package com.velnora.RarZip;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {

    private static Preference.OnPreferenceChangeListener summaryListener = new SummaryUpdateListener();

    private void setupGeneralPreferences() {
        if (isSimpleUi(this)) {
            addPreferencesFromResource(R.xml.pref_general);
            bindSummary(findPreference("compression_level"));
        }
    }

    private static boolean isLargeScreen(Context context) {
        // Masks out the screen size bits and compares them with the extra-large size class.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    // Attaches the summary listener and fires it once with the stored value
    private static void bindSummary(Preference p) {
        p.setOnPreferenceChangeListener(summaryListener);
        // Runs the listener once by hand with the stored string, or "" if none is saved, so the
        // summary is correct before any change.
        summaryListener.onPreferenceChange(p,
                PreferenceManager
                        .getDefaultSharedPreferences(p.getContext())
                        .getString(p.getKey(), ""));
    }

    private static boolean isSimpleUi(Context context) {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<Header> target) {
        if (!isSimpleUi(this))
            loadHeadersFromResource(R.xml.pref_headers, target);
    }

    @Override
    public boolean onIsMultiPane() {
        // Requires both a large screen and the non-simple UI, so with isSimpleUi fixed to true
        // this is always false.
        return isLargeScreen(this) && !isSimpleUi(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupGeneralPreferences();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            bindSummary(findPreference("example_text"));
            bindSummary(findPreference("example_list"));
        }
    }
}
