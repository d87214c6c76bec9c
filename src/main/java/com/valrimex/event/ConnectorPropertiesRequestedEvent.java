package com.valrimex.event;

/**
 * Event with which connector properties/configuration is requested.
 */
public class ConnectorPropertiesRequestedEvent {
}
