package com.valrimex.event;

/**
 * Event used to request Palette with objects which can be placed onto diagram.
 */
public class PaletteRequestedEvent {
}
