/*
 * Contract for persisting a Project; ProjectFileWriter implements it with XML files.
 */
package com.valrimex.project;

public interface ProjectWriter {
    public void write(Project project);
}
