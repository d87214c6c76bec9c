package com.valrimex.event;

/**
 * Event which is committed when some Handy UML model element has changed.
 */
public class DiagramChangedEvent {
}
