/*
 * Contract for producing a Project, leaving source and method to implementations.
 */
package com.valrimex.project;

public interface ProjectLoader {
    Project load();
}
