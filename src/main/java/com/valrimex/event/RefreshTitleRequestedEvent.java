package com.valrimex.event;

/**
 * Event used to request refresh of a title containing currently edited project and a diagram.
 */
public class RefreshTitleRequestedEvent {
}
