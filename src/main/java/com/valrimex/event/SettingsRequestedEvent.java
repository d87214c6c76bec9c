package com.valrimex.event;

/**
 * Event used to request application settings.
 */
public class SettingsRequestedEvent {
}
