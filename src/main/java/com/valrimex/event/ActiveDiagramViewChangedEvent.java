package com.valrimex.event;

/**
 * Event which is sent when active diagram has been changed.
 */
public class ActiveDiagramViewChangedEvent {
    private String diagramName;

    /**
     * The name is stored as given; null is not rejected here.
     */
    public ActiveDiagramViewChangedEvent(String diagramName) {
        this.diagramName = diagramName;
    }

    public String getDiagramName() {
        return diagramName;
    }
}
