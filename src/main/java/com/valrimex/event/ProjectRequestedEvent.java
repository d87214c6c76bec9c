package com.valrimex.event;

/**
 * Event used to request project activity.
 */
public class ProjectRequestedEvent {
}
