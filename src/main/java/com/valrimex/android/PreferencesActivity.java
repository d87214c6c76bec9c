/*
 * Shows the preferences screen from an XML resource and keeps two list preferences in step with
 * it. The autosave delay, stored as milliseconds, is summarised as a minute count both on open and
 * on change, while changing the on-screen menu position closes the screen.
 */
package com.valrimex.android;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;

public class PreferencesActivity extends PreferenceActivity {

	/**
	 * Integer division truncates at each step, so "90000" gives 90 seconds and then 1 minute, and
	 * anything under 60000 gives 0; non-numeric text makes parseInt throw.
	 */
	private int getMinutes(String milis) {
		int seconds = Integer.parseInt(milis) / 1000;
		return seconds / 60;
	}

	private CharSequence getAutosaveSummary(String refresh) {
		int minutes = getMinutes(refresh);
		CharSequence summary;
		// Only values above one use the plural template, so 0 and 1 both use the singular one.
		if (minutes > 1)
			summary = TextUtils.expandTemplate(getString(R.string.every_x_minutes), String.valueOf(minutes));
		else
			summary = TextUtils.expandTemplate(getString(R.string.every_x_minute), String.valueOf(minutes));
		return summary;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.prefs);
		
		ListPreference autosaveFrequencyPreference = (ListPreference) findPreference("autoSaveDelay");
		autosaveFrequencyPreference.setSummary(getAutosaveSummary(
				autosaveFrequencyPreference.getValue()));
		autosaveFrequencyPreference.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// The summary is built from newValue because the stored value is not yet
						// updated when this listener runs; returning true lets the change be
						// saved.
						preference.setSummary(getAutosaveSummary(newValue.toString()));
						return true;
					}
					
				});

		ListPreference onscreenMenuPositionPreference = (ListPreference) findPreference("onscreenMenuPosition");
		// This summary shows the raw stored value, not a formatted label.
		onscreenMenuPositionPreference.setSummary(onscreenMenuPositionPreference.getValue());
		onscreenMenuPositionPreference.setOnPreferenceChangeListener(
				new Preference.OnPreferenceChangeListener() {
					
					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						// Returning true still stores the new position even though the screen is
						// finishing.
						PreferencesActivity.this.finish();
						return true;
					}
				}
			);

	}
}
