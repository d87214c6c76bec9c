package com.valrimex.event;

/**
 * Event used to request locking selected items on diagram.
 */
public class LockRequestedEvent {
}
