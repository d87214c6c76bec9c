package com.valrimex.event;

/**
 * Event used to request Main menu.
 */
public class MainMenuRequestedEvent {
}
