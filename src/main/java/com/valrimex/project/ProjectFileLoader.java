package com.valrimex.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.valrimex.android.app.ValriMexProject;
import com.valrimex.project.xmlmodel.ProjectType;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.DateFormatTransformer;
import com.valrimex.utils.LogUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.transform.RegistryMatcher;

@SuppressLint("SimpleDateFormat")
public class ProjectFileLoader implements ProjectLoader {
	
	// Loader attributes
	private File projectFile;
	private Context context;
	
	// XmlParser attributes
	private Serializer serializer;

	
	// Constructor

	/**
	 * Constructor.
	 * 
	 * @param projectFile Project file.
	 * @param context Project context.
	 */
	public ProjectFileLoader(File projectFile, Context context) { 
		this.projectFile = projectFile;
		this.context = context;
		
		// Build serializer
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		RegistryMatcher matcher = new RegistryMatcher();
		matcher.bind(Date.class, new DateFormatTransformer(format));
		serializer = new Persister(matcher, new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));
	}
	

	// Methods


	@Override
	public synchronized ValriMexProject load() {
		ValriMexProject project = null;
		// The path is held in FileLocker for the whole read, so a second load of the same
		// absolute path during the read fails at once, and leaves the lock to its holder.
		if (FileLocker.lockFile(projectFile.getAbsolutePath()) == false) {
			throw new RuntimeException("Unable to lock file '" + projectFile.getAbsoluteFile() + "'");
		}
		try {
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
			// Only the root cause is logged; the caller gets the whole exception wrapped as
			// unchecked.
			LogUtils.error(Log.getStackTraceString(ValriMexCommonUtils.getCause(e)));
			throw new RuntimeException(e);
		}
		finally {
			// Unlock runs even when the read fails, so the path does not stay locked after an
			// error.
			if (FileLocker.unlockFile(projectFile.getAbsolutePath()) == false) {
				throw new RuntimeException("Unable to unlock file '" + projectFile.getAbsoluteFile() + "'");
			}			
		}
		return project;
	}

}
