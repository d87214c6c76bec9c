package com.valrimex.event;

/**
 * Event used to request properties.
 */
public class PropertiesRequestedEvent {
}
