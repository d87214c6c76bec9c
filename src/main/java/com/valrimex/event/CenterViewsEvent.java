package com.valrimex.event;

/**
 * Event sent when all views have to be centered.
 */
public class CenterViewsEvent {
}
