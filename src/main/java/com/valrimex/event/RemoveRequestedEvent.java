package com.valrimex.event;

/**
 * Event used to request deleting selected elements from diagram.
 */
public class RemoveRequestedEvent {
}
