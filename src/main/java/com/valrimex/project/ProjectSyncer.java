/*
 * Contract to load a project from a folder or stream, and save it.
 */
package com.valrimex.project;

import java.io.File;
import java.io.InputStream;

public interface ProjectSyncer {
    public Project load(File projectLocalFolder);
    public Project load(InputStream projectInputStream);
    public void save(Project project);
}
