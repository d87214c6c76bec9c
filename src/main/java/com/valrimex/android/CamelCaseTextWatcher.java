/*
 * A TextWatcher that, while enabled, removes every space followed by a lowercase letter and
 * capitalizes that letter, so "get user name" becomes "getUserName". Only afterTextChanged acts.
 * Empty or null text is ignored. The static counter is shared by all instances and is logged with
 * the result.
 */
package com.valrimex.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class CamelCaseTextWatcher implements TextWatcher {
	
	//---------------------------------------------------------------
	// Variables
	//---------------------------------------------------------------
	private boolean enabled;
	
	private static int counter = 0;
	//---------------------------------------------------------------
	
	//---------------------------------------------------------------
	// Constructors
	//---------------------------------------------------------------
	public CamelCaseTextWatcher(boolean enabled) {
		this.enabled = enabled;
	}
	//---------------------------------------------------------------
	
	//---------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(final Editable s) {
		if (!enabled || s == null || s.length() == 0) {
			return;
		}
		String currentText = s.toString();
		int idx = -1;
		// The counter is static, so it counts processed edits across every watcher instance, not
		// per field.
		counter++;
		// Remove each space followed by a lowercase letter and capitalize that letter
		while ((idx = currentText.indexOf(' ', idx + 1)) != -1) {
			if (idx + 1 < currentText.length()) {
				char candidate = currentText.charAt(idx + 1);
				if (Character.isLowerCase(candidate)) {
					String normalPrefix = currentText.substring(0, idx);
					String normalSufix = Character.toString(candidate).toUpperCase() + currentText.substring(idx + 2);
					// Tracing "a b": idx is 1, the candidate is 'b', the prefix is "a" and the
					// suffix is "B", giving "aB". After the replacement, currentText is re-read
					// and position idx holds the capitalized letter, so the next search starts
					// past it. A space before an uppercase letter, before a digit, or at the end
					// of the text is kept.
					s.replace(0, s.length(), normalPrefix + normalSufix);
					currentText = s.toString();
				}
			}
		}
		Log.i("valrimex", "" + counter + ": '" + s.toString() + "'");
	}
	//---------------------------------------------------------------
}
