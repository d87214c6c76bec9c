package com.valrimex.event;

/**
 * Event to request removal of object views from diagram.
 */
public class RemoveViewsEvent {
}
