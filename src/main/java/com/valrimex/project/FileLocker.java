package com.valrimex.project;

import com.valrimex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Manages file locks.
 *
 */
public class FileLocker {

	
	// Private attributes
	
	/**
	 * List of locked files. Can be modified by multiple threads.
	 */
	private static List<String> lockedFiles = Collections.synchronizedList(new ArrayList<String>());

	
	// Public static methods
	
	/**
	 * Locks file.
	 * 
	 * @param fileUri File URI. Not null. 
	 * @return Returns true on success.
	 */
	public static final synchronized boolean lockFile(String fileUri) {
		// Locks match by exact string, so callers must pass the same form of path each time, such
		// as an absolute path.
		boolean retVal = false;		
		// A second lock on a held path fails at once instead of waiting; the caller decides
		// whether to retry.
		if (lockedFiles.contains(fileUri)) {
			LogUtils.error("Unable to lock file '" + fileUri + "'");
			retVal = false;
		}
		else {
			// Lock file
			lockedFiles.add(fileUri);
			LogUtils.debug("File '" + fileUri + "' locked");
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Unlocks file.
	 * 
	 * @param fileUri File URI to unlock.
	 * @return Returns true on success.
	 */
	public static final synchronized boolean unlockFile(String fileUri) {
		boolean retVal = false;
		// Unlocking a path that is not held returns false and leaves the list unchanged.
		if (lockedFiles.contains(fileUri) == false) {
			LogUtils.error("File '" + fileUri + "' not locked");
			retVal = false;
		}
		else {
			// Unlock file
			lockedFiles.remove(fileUri);
			LogUtils.debug("File '" + fileUri + "' unlocked");
			retVal = true;						
		}
		return retVal;
	}

	/**
	 * Resets file locks.
	 */
	public static final void resetLocks() {
		lockedFiles.clear();
	}
	

}
