package com.valrimex.event;

/**
 * Event to request search.
 */
public class SearchRequestedEvent {
}
