package com.valrimex.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Utility class for showing toasts (Toasts show small notifications)
 * 
 */
public class NotificationUtils {	
	/**
	 * Builds a toast with the given gravity and zero x/y offsets, so the toast sits exactly at the
	 * gravity position. Toast.makeText needs a thread with a Looper, normally the UI thread.
	 */
	private static final Toast getToast(Context context, String message, int length, int gravity) {		
		Toast toast = Toast.makeText(context, message, length);
		toast.setGravity(gravity, 0, 0);
		return toast;		
	}
	
	/**
	 * Shared by shortMessage and longMessage. Every call creates and shows a new Toast centred
	 * both ways.
	 */
	private static final void message(Context context, String message, int length) {		
		Toast toast = getToast(context, message, length, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		toast.show();		
	}
	
	/**
	 * Shows a short toast message.
	 * @param context Android application context
	 * @param message The message which should be shown
	 */
	public static final void shortMessage(Context context, String message) {
		message(context, message, Toast.LENGTH_SHORT);
	}
	
	/**
	 * Shows a long toast message.
	 * @param context Android application context
	 * @param message The message which should be shown
	 */
	public static final void longMessage(Context context, String message) {
		message(context, message, Toast.LENGTH_LONG);
	}
	
	/**
	 * Always shows a short toast message.
	 * (Even if a toast is currently shown!)
	 * @param context Android application context
	 * @param message The message which should be shown
	 */
	public static final void showAlwaysShortMessage(Context context, String message) {		
		// Builds a fresh toast on each call, centred both ways, so nothing from an earlier toast
		// is reused.
		Toast toast = getToast(context, message, Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		toast.show();
	}
	
	/**
	 * Always shows a long toast message.
	 * (Even if a toast is currently shown!)
	 * @param context Android application context
	 * @param message The message which should be shown
	 */
	public static final void showAlwaysLongMessage(Context context, String message) {		
		Toast toast = getToast(context, message, Toast.LENGTH_LONG, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		toast.show();
	}
	
	/**
	 * Always shows a short toast message with given gravity.
	 * (Even if a toast is currently shown!)
	 * @param context Android application context
	 * @param message The message which should be shown
	 * @param gravity The gravity of the toast, for possible values see Gravity class in the Android SDK.
	 */
	public static final void showAlwaysShortMessage(Context context, String message, int gravity) {		
		// The caller's gravity is passed through unchanged and combined with zero offsets.
		Toast toast = getToast(context, message, Toast.LENGTH_SHORT, gravity);
		toast.show();
	}
	
	/**
	 * Always shows a long toast message with given gravity.
	 * (Even if a toast is currently shown!)
	 * @param context Android application context
	 * @param message The message which should be shown
	 * @param gravity The gravity of the toast, for possible values see Gravity class in the Android SDK.
	 */
	public static final void showAlwaysLongMessage(Context context, String message, int gravity) {		
		Toast toast = getToast(context, message, Toast.LENGTH_LONG, gravity);
		toast.show();
	}
}
