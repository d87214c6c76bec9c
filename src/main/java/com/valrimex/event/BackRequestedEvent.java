package com.valrimex.event;

/**
 * Event broadcast when Back action is requested.
 */
public class BackRequestedEvent {
}
