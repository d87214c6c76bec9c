package com.valrimex.event;

/**
 * Event used to request centering to the image.
 */
public class CenterRequestedEvent {
}
