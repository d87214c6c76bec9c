package com.valrimex.event;

/**
 * Event used to request View quick menu with diagram viewing options.
 */
public class ViewRequestedEvent {
}
