/*
 * Follows a throwable's cause chain to its deepest cause. Null stays null, and a throwable without
 * a cause returns itself.
 */
package com.valrimex.shared;

public class ValriMexCommonUtils {
	
	public static final Throwable getCause(Throwable t) {				
		Throwable result = t;
		while(result != null && result.getCause() != null) {
			result = result.getCause();
		}
		return result;
	}

}
