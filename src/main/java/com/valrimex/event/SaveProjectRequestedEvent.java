package com.valrimex.event;

/**
 * Event used to request saving project from any activity.
 */
public class SaveProjectRequestedEvent {
}
