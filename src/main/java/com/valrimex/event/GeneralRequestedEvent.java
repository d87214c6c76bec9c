package com.valrimex.event;

/**
 * Event used to request general and specific properties at the same time.
 */
public class GeneralRequestedEvent {
}
