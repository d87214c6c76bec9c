package com.valrimex.event;

/**
 * Event used to request navigation map activity.
 */
public class MapRequestedEvent {
}
