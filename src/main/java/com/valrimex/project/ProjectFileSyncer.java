package com.valrimex.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.valrimex.android.app.App;
import com.valrimex.android.app.ValriMexProject;
import com.valrimex.diagram.UmlDiagram;
import com.valrimex.project.xmlmodel.ProjectType;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.DateFormatTransformer;
import com.valrimex.utils.FileUtils;
import com.valrimex.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.transform.RegistryMatcher;

/**
 * This class stores Project data into file system project. Transforms project model objects into XML.
 * Uses file locks while reading and writing project files.
 * 
 */
@SuppressLint("SimpleDateFormat")
@Deprecated
public class ProjectFileSyncer implements ProjectSyncer {


	// File lock objects
	
	/**
	 * List of locked files. Can be modified by multiple threads.
	 */
	private static List<String> lockedFiles = Collections.synchronizedList(new ArrayList<String>());
	
	/**
	 * Resets file locks.
	 */
	public static final void resetLocks() {
		// Clears every lock, including ones held by a save or load still in progress.
		lockedFiles.clear();
	}
	
	/**
	 * Locks file.
	 * 
	 * @param fileUri File URI to lock.
	 * @return Returns true on success.
	 */
	private static final synchronized boolean lockFile(String fileUri) {
		// These locks are kept apart from FileLocker, so the same path can be locked in both at
		// once.
		boolean retVal = false;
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
	private static final synchronized boolean unlockFile(String fileUri) {
		boolean retVal = false;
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


	// Loader attributes
	private Context context;
	
	// XmlParser attributes
	private Serializer serializer;

	
	// Constructor

	/**
	 * Constructor.
	 * 
	 * @param context Project context.
	 */
	public ProjectFileSyncer(Context context) { 
		this.context = context;
		
		// Build serializer
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		RegistryMatcher matcher = new RegistryMatcher();
		matcher.bind(Date.class, new DateFormatTransformer(format));
		serializer = new Persister(matcher, new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));
	}

	
	// Methods
	
	/**
	 * Writes project to temporary file. 
	 * 
	 * @param project Project object reference. Not null.
	 * @param tempFile File object reference. Not null.
	 */
	protected synchronized void saveProjectToTempFile(ValriMexProject project, File tempFile) {
		try {
			// Missing parent folders and the file are created before writing.
			if (tempFile.exists() == false) {
				tempFile.getParentFile().mkdirs();
				tempFile.createNewFile();
			}
			
			// Update save timestamp and save to file
			project.setUpdated(new Date());			
			// The updated time set just above is part of what gets written.
			serializer.write(new ModelToXml().createProjectType(project), tempFile);
			// A file shorter than 300 bytes after writing is treated as a failed save.
			if (tempFile.exists() == false || tempFile.length() < 300) {
				throw new RuntimeException("Save check failed. File size too small or file deleted");
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private synchronized void setDiagramsSaved(List<UmlDiagram> diagrams) {
		Iterator<UmlDiagram> iter = diagrams.iterator();
		while (iter.hasNext()) {
			iter.next().setUnsaved(false);
		}
	}
	
	/**
	 * Order matters: the current project file is copied to the backup before the temp file
	 * overwrites it. With no project file yet, no backup is made.
	 */
	private synchronized void commit(File tempFile, File destFile, File bakFile) {
		try {
			// Create backup file 
			if (destFile.exists()) {
				FileUtils.copyFile(destFile, bakFile);
			}
			// Replace dest file with temp file
			if (tempFile.exists()) {
				FileUtils.copyFile(tempFile, destFile);
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	
	// Public methods
	
	@Override
	public synchronized void save(Project project) {
		// Acquire locks
		Throwable error = null;
		boolean locked = false;
		
		// Temp, project and backup files all live in the active project's home folder.
		File homeFolder = new File(App.getInstance().getActiveProjectHomeFolderPath());
		File tempFile = new File(homeFolder, "project_temp.xml");
		File destFile = new File(homeFolder, "project.xml");
		File bakFile = new File(homeFolder, "project_backup.xml");
		
		try {
			long start = System.currentTimeMillis();
			boolean timedOut = false;
			// Polls once per second. The timeout is flagged once more than 15000 ms have passed,
			// and one more sleep follows, so the wait can last about 16 s.
			while (timedOut == false) {
				boolean tempLocked = lockFile(tempFile.getAbsolutePath());
				boolean destLocked = tempLocked && lockFile(destFile.getAbsolutePath());
				if (destLocked && 
					lockFile(bakFile.getAbsolutePath())) {
					locked = true;
					break;
				}
				if (destLocked) {
					unlockFile(destFile.getAbsolutePath());
				}
				if (tempLocked) {
					unlockFile(tempFile.getAbsolutePath());
				}
				if (System.currentTimeMillis() - start > 15000L) {
					timedOut = true;
				}
				try { 
					LogUtils.debug("Files locked - sleeping ..."); 
					Thread.sleep(1000L);
				} 
				catch(InterruptedException ee) { 
					LogUtils.debug("Files unlocked"); 
				}
			}
			if (timedOut) {
				throw new RuntimeException("Timeout while waiting for files to unlock");
			}
			
			// Files locked - do the save
			LogUtils.debug("Saving project '" + project.getName() + "' to file ...");
			// Only ValriMexProject instances can be saved; any other Project throws
			// ClassCastException here, which is caught and rethrown wrapped.
			saveProjectToTempFile((ValriMexProject)project, tempFile);
			
			// Commit
			LogUtils.debug("Commiting ...");
			commit(tempFile, destFile, bakFile);	
		}
		catch (Throwable e) {
			error = e;
			LogUtils.error(Log.getStackTraceString(ValriMexCommonUtils.getCause(e)));
		}
		finally {
			// Unlock runs on every path once all three locks are held, including write failure;
			// locks that were never taken are left alone.
			if (locked) {
				unlockFile(tempFile.getAbsolutePath());
				unlockFile(destFile.getAbsolutePath());
				unlockFile(bakFile.getAbsolutePath());
			}
		}
		
		// Return to caller, or re-throw error
		if (error != null) {
			// Saved flags are cleared only after success, so a failed save leaves project, model
			// and diagrams marked unsaved.
			throw new RuntimeException(error);
		}
		else {
			project.setUnsaved(false);
			project.getModel().setUnsaved(false);
			setDiagramsSaved(project.getAllDiagrams());
			LogUtils.debug("Project saved");
		}
	}
	
	
	private String getProjectFileName(String projectBaseDir) {
		return projectBaseDir + File.separator + "project.xml";
	}
	
	@Override
	public synchronized Project load(File projectBaseDir) {
		// Get and lock project file
		File projectFile = new File(getProjectFileName(projectBaseDir.getAbsolutePath()));
		
		Project project = null;
		boolean locked = false;
		try {
			// Only project.xml is read; the temp and backup files play no part in loading.
			if (lockFile(projectFile.getAbsolutePath()) == false) {
				throw new RuntimeException("Unable to lock file '" + projectFile.getAbsoluteFile() + "'");
			}
			locked = true;
			
			// Deserialize
			ProjectType projectType = serializer.read(ProjectType.class, projectFile);
			
			// Transform XML model to project
			XmlToModel xmlToModel = new XmlToModel(context, projectType);
			project = xmlToModel.createProject();
			
			// With no diagrams any active name is accepted; otherwise a non-null active name must
			// match an existing diagram.
			if (project.getDiagramCount() > 0) {
				if (project.getActiveDiagramName() != null) {
					if (project.getDiagramView(project.getActiveDiagramName()) == null) {
						throw new RuntimeException(
								"Diagram '" + project.getActiveDiagramName() + "' does not exist");
					}
				}
			}
		} 
		catch (Exception e) {
			LogUtils.error(Log.getStackTraceString(ValriMexCommonUtils.getCause(e)));
			throw new RuntimeException(e);
		}
		finally {
			if (locked && unlockFile(projectFile.getAbsolutePath()) == false) {
				throw new RuntimeException("Unable to unlock file '" + projectFile.getAbsoluteFile() + "'");
			}			
		}
		return project;
	}
	
	@Override
	public Project load(InputStream inputStream) {
		throw new RuntimeException("Not implemented");
	}
}
