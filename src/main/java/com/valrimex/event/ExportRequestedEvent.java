package com.valrimex.event;

/**
 * Event used to request Exporting diagram / model to file.
 */
public class ExportRequestedEvent {
}
