package com.valrimex.event;

/**
 * Event used to request model browser.
 */
public class ModelBrowserRequestedEvent {
}
