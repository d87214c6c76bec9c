/*
 * App callback whose run method takes a context and does nothing.
 */
package com.valrimex.android.app;

import android.content.Context;

public class ExitMainActivityCallback implements App.Callback {

	@Override
	public void run(Context context) {
	}

}
