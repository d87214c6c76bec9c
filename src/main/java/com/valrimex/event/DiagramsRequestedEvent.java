package com.valrimex.event;

/**
 * Event used to request Diagrams menu with diagrams options.
 */
public class DiagramsRequestedEvent {
}
