package com.valrimex.event;

/**
 * Event used to request Help.
 */
public class HelpRequestedEvent {
}
