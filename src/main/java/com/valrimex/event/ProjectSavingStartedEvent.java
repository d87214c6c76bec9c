package com.valrimex.event;

/**
 * Event indicating that project saving has started.
 */
public class ProjectSavingStartedEvent {
}
