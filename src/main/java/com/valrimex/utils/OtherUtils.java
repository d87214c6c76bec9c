package com.valrimex.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Debug;
import android.util.Log;
import android.view.KeyEvent;

import com.valrimex.model.AbstractObjectListHolder;
import com.valrimex.model.StringListHolder;
import com.syrolia.view.geometry.GeometryRect;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains utility methods.
 * 
 */
public class OtherUtils {
	/**
	 * Prints information about current memory usage (using {@link Log#d(String, String)}).
	 */
	public static final void printMemoryStats() {
		Log.d("valrimex", "================================");
		Log.d("valrimex", "NativeHeapSize: " + Debug.getNativeHeapSize() + " B");
		Log.d("valrimex", "NativeHeapAllocatedSize: " + Debug.getNativeHeapAllocatedSize() + " B");
		Log.d("valrimex", "NativeHeapFreeSize: " + Debug.getNativeHeapFreeSize() + " B");		
		Log.d("valrimex", "================================");
	}
	
	/**
	 * Transforms a string list to a comma separated string object.
	 * @param list The list
	 * @return String object containing all list entries with ',' as delimiter
	 */
	public static final String transformList(List<String> list) {
		StringBuilder result = new StringBuilder();
		// Every entry, including the last, is followed by a comma. For example ["a","b"] gives
		// "a,b," and an empty list gives an empty string.
		Iterator<String> it = list.iterator();
		while(it.hasNext()) {
			String entry = it.next();
			result.append(entry).append(",");
		}
		return result.toString();
	}
	
	/**
	 * Returns a hexadecimal representation of a number.
	 * @param n The number to be converted.
	 * @param len The minimum length of the hexadecimal number (padded with leading zeros).
	 * @param uppercase <code>true</code>, if the returned string should be uppercase, <code>false</code> otherwise.
	 * @return The hexadecimal representation of the given integer
	 */
	public static final String getHexNum(int n, int len, boolean uppercase) {
		// Integer.toHexString treats negative numbers as unsigned, so -1 gives "ffffffff". Padding
		// only adds zeros and never truncates. For example n=255, len=4 gives "00ff", while len=1
		// keeps "ff".
		StringBuffer result = new StringBuffer(Integer.toHexString(n));		
		while(result.length() < len) {
			result.insert(0, "0");
		}
		return uppercase ? result.toString().toUpperCase() : result.toString();
	}
	
	/**
	 * Transforms an array into a list.
	 * @param <T> The type of the array elements.
	 * @param items The array to be transformed.
	 * @return The list object.
	 */
	public static final <T> List<T> makeList(T[] items) {
		List<T> result = new ArrayList<T>();
		for(T item : items) {
			result.add(item);
		}
		return result;
	}
	
	/**
	 * Transforms a list into an array.
	 * @param <T> The type of the list elements.
	 * @param list the list to be transformed.
	 * @return The array being built, or <code>null</code> if <code>list</code> is <code>null</code>.
	 */
	@SuppressWarnings("unchecked")
	public static final <T> T[] makeArray(List<T> list) {
		T[] result = null;
		if (list == null) {
			return null;
		}
		// Returns null for a null list.
		result = (T[]) Array.newInstance(getCommonClass(list), list.size());		
		return list.toArray(result);
	}
	
	/**
	 * Returns the most specific class shared by all non-null list elements.
	 * @param list The list.
	 * @return The shared class, or <code>Object.class</code> if there are no non-null elements.
	 */
	private static Class<?> getCommonClass(List<?> list) {
		Class<?> type = null;
		for (Object item : list) {
			if (item == null) {
				continue;
			}
			if (type == null) {
				type = item.getClass();
			}
			while (!type.isInstance(item)) {
				type = type.getSuperclass();
			}
		}
		return type == null ? Object.class : type;
	}
	
	/**
	 * Builds a string from a list of objects.
	 * @param <T> The types of the list elements.
	 * @param list The holder whose items are to be formatted as a string.
	 * @param delimiter The separator string to be used between the string representations of the holder entries.
	 * @return the result.
	 */
	public static final <T> String formatListHolder(AbstractObjectListHolder<T> list, String delimiter) {
		boolean first = true;
		StringBuffer result = new StringBuffer();
		Iterator<T> it = list.getItems().iterator();
		while(it.hasNext()) {
			// The delimiter goes only between items, so an empty holder gives an empty string. A
			// null item throws a NullPointerException on toString.
			if(first) {
				first = false;
			}
			else {
				result.append(delimiter);
			}
			T element = it.next();
			String text = element.toString();
			result.append(text);
		}
		return result.toString();
	}
	
	/**
	 * Transforms a list of stereotypes into a string.
	 * @param stereotypes The stereotypes (holder).
	 * @param delimiter The delimiter between the stereotype string representations.
	 * @return The resulting string.
	 */
	public static final String formatStereotypes(StringListHolder stereotypes, String delimiter) {
		boolean first = true;
		StringBuffer result = new StringBuffer();
		Iterator<String> it = stereotypes.getItems().iterator();
		// Same layout as formatListHolder, but each entry is passed through
		// ModelUtils.appendGuillemets first.
		while(it.hasNext()) {
			if (first) {
				first = false;
			}
			else {
				result.append(delimiter);
			}
			String text = it.next();
			result.append(ModelUtils.appendGuillemets(text));
		}
		return result.toString();
	}
	
	/**
	 * Returns amount of available memory in bytes.
	 * @return amount of free native heap memory in bytes.
	 */
	public static final double getAvailableMemory() {
		double result = 0.0;
		
		result = Debug.getNativeHeapFreeSize();
		
		return result;
	}
	
	/**
	 * Number of bytes which are used per pixel in dependence on the bitmap config setting.
	 * @param bitmapConfig Bitmap config setting.
	 * @return number of bytes per pixel for given bitmap config setting.
	 */
	public static final int getByteCount(Bitmap.Config bitmapConfig) {
		int bytesPerPixel = 0;
		
		// Any config other than the four listed throws, so callers of getBitmapSize get an
		// IllegalArgumentException for those configs.
		switch(bitmapConfig) {
		case ALPHA_8:
			bytesPerPixel = 1;
			break;
		case ARGB_4444:
		case RGB_565:
			bytesPerPixel = 2;
			break;
		case ARGB_8888:
			bytesPerPixel = 4;
			break;
		default :
			throw new IllegalArgumentException("Unsupported bitmap config");
		}
		
		return bytesPerPixel;
	}
	
	/**
	 * Returns amount of memory needed by the given bitmap.
	 * @param b The bitmap.
	 * @return Amount of needed memory, measured in bytes. 
	 */
	public static final double getBitmapSize(Bitmap b) {
		// Example: a 100x50 ARGB_8888 bitmap needs 100*50*4 = 20000 bytes.
		return b.getWidth() * b.getHeight() * getByteCount(b.getConfig());		
	}
	
	/**
	 * Returns amount of memory needed by a bitmap of the given rect size.
	 * @param b The rect defining the bitmap size
	 * @param bitmapConfig The bitmap's config
	 * @return amount of needed memory, measured in bytes.
	 */
	public static final double getBitmapSize(GeometryRect b, Bitmap.Config bitmapConfig) {
		return b.getWidth() * b.getHeight() * getByteCount(bitmapConfig);
	}
	
	/**
	 * Checks if the control key is currently pressed.
	 * @param keyEvent The key event (used for getting all information).
	 * @return <code>true</code>, if the control key is currently pressed, <code>false</code> otherwise.
	 */
	@SuppressLint("NewApi")
	public static final boolean isCtrlPressed(KeyEvent keyEvent) {
		boolean result = false;
		
		// getDeclaredMethod only finds methods declared on the runtime class itself. Where the
		// method is missing (NoSuchMethodException) or fails, the catch below treats Alt as Ctrl.
		try {
			// call isCtrlPressed via reflection, where available
			@SuppressWarnings("rawtypes")
			Class cls = keyEvent.getClass();			
			@SuppressWarnings("unchecked")
			Method method = cls.getDeclaredMethod("isCtrlPressed");			
			Object obj = method.invoke(keyEvent);			
			result = ((Boolean)obj).booleanValue();
		}
		catch(Exception ex) {
			// if the method cannot be called, fall back to the alt key
			result = keyEvent.isAltPressed();
		}
		
		return result;
	}
	
	/**
	 * Returns <code>s</code> in case it is neither <code>null</code> nor an empty string.
	 * Otherwise returns <code>alternative</code>.
	 * @param s The object.
	 * @param alternative The alternative return value.
	 * @return <code>s</code>if it is neither <code>null</code>, nor an empty, otherwise
	 * <code>alternative</code> is returned.
	 */
	public static final String getString(String s, String alternative) {
		// Only null and the exact empty string count as missing. A whitespace-only string is
		// returned as is.
		if (s == null) {
			return alternative;
		}
		else if (s.equals("")) {
			return alternative;
		}
		return s;
	}
	
	/**
	 * <p>Simple method for checking e-mail syntax.</p>
	 * 
	 * <p>Returns <code>true</code> if <code>email</code> is not <code>null</code>, is not blank,
	 * contains no <code>|</code> character and splits into exactly two parts at <code>@</code>.
	 * Otherwise <code>false</code> is returned.
	 * @param email The e-mail.
	 * @return <code>true</code> if <code>email</code> passes the checks above, otherwise <code>false</code>
	 */
	public static final boolean validateEmail(String email) {
		boolean result = false;
		
		// Blank strings and any string containing '|' are rejected before splitting.
		if ((email != null)&&!email.trim().equals("")&&(!email.contains("|"))) {
			// String.split drops trailing empty parts. So "a@b" gives 2 parts (valid), "a@b@c"
			// gives 3 (invalid) and "a@" gives 1 (invalid).
			String split[] = email.split("@");			
			if (split.length == 2) {
				result = true;
			}
		}
		
		return result;
	}
}
