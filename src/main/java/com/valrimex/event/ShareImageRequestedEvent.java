package com.valrimex.event;

/**
 * Event used to request sharing an image of the selection.
 */
public class ShareImageRequestedEvent {
}
