package com.valrimex.event;

/**
 * Event used to request connector selection for connecting two objects.
 */
public class ConnectRequestedEvent {
}
