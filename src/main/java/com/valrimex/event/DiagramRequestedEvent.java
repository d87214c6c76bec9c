package com.valrimex.event;

/**
 * Event used to request Diagram fullscreen (or viewing current diagram).
 */
public class DiagramRequestedEvent {
}
