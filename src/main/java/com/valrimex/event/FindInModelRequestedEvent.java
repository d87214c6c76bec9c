package com.valrimex.event;

/**
 * Event used to request displaying model browser with item connected to the touched object.
 */
public class FindInModelRequestedEvent {
}
