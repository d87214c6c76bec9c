/*
 * Loads a project bundled as a classpath resource. A Simple XML serializer reads the XML into a
 * ProjectType, XmlToModel turns that into a ValriMexProject, and the result is checked so that a
 * named active diagram exists. Any failure is logged and rethrown as a RuntimeException, and the
 * stream is closed afterwards.
 */
package com.valrimex.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.valrimex.android.app.ValriMexProject;
import com.valrimex.project.xmlmodel.ProjectType;
import com.valrimex.shared.ValriMexCommonUtils;
import com.valrimex.utils.DateFormatTransformer;
import com.valrimex.utils.LogUtils;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;
import org.simpleframework.xml.transform.RegistryMatcher;

@SuppressLint("SimpleDateFormat")
public class DemoProjectLoader implements ProjectLoader {
	
	// Loader attributes
	private Context context;
	
	// XmlParser attributes
	private Serializer serializer;

	
	// Constructor

	/**
	 * Constructor.
	 */
	public DemoProjectLoader(Context context) {
		this.context = context;
		
		// Build serializer
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Date fields in the XML are parsed with the pattern above through DateFormatTransformer.
		RegistryMatcher matcher = new RegistryMatcher();
		matcher.bind(Date.class, new DateFormatTransformer(format));
		serializer = new Persister(matcher, new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>"));
	}
	

	// Methods


	@Override
	public synchronized ValriMexProject load() {
		ValriMexProject project = null;
		InputStream is = null;
		
		try {
			// Deserialize from classpath resource
			is = DemoProjectLoader.class.getResourceAsStream("demo_project.xml");
			// The relative resource name is resolved against this class's package.
			ProjectType projectType = serializer.read(ProjectType.class, is);
			
			// Transform XML model to project
			XmlToModel xmlToModel = new XmlToModel(context, projectType);
			project = xmlToModel.createProject();
			
			// The active-name check runs only when at least one diagram exists, so a project
			// without diagrams keeps any active name unchecked.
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
			// Logs the root cause from getCause, while the rethrown exception wraps the original
			// e.
			LogUtils.error(Log.getStackTraceString(ValriMexCommonUtils.getCause(e)));
			throw new RuntimeException(e);
		}
		finally {
			// is is null when the resource was not found, so close is skipped then.
			if (is != null) {
				try { 
					is.close(); 
				} 
				catch (Exception e) { throw new RuntimeException(e); }
			}
		}
		return project;
	}

}
