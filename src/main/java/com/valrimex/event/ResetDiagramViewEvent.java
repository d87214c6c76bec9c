package com.valrimex.event;

/**
 * Event which resets diagram view to centered and unscaled.
 */
public class ResetDiagramViewEvent {
}
