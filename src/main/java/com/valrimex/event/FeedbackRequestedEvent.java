package com.valrimex.event;

/**
 * Event used to request feedback activity.
 */
public class FeedbackRequestedEvent {
}
