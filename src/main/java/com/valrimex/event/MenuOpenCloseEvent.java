package com.valrimex.event;

/**
 * Event sent when menu is opened or closed (no matter which one).
 */
public class MenuOpenCloseEvent {
}
