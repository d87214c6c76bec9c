package com.valrimex.android;

import java.io.File;

/**
 * A project folder as listed by {@link ProjectBrowserActivity}. The list shows it by the folder's
 * name, which is the project's name.
 */
public class FileWrapper {

	final File projectFolder;

	final String projectName;

	public FileWrapper(File projectFolder) {
		this.projectFolder = projectFolder;
		this.projectName = projectFolder.getName();
	}

	@Override
	public String toString() {
		return projectName;
	}
}
