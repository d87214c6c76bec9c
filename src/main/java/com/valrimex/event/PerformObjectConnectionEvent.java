/*
 * Holds the target object view and the connector type for a connection. Both are fixed at
 * construction and returned unchanged.
 */
package com.valrimex.event;

import com.valrimex.model.UmlConnector;
import com.syrolia.view.ObjectView;

public class PerformObjectConnectionEvent {
    private ObjectView targetView;
    /**
     * Holds a class, not a connector instance; the wildcard bound rejects any type outside
     * UmlConnector at compile time.
     */
    private Class<? extends UmlConnector> connectorClass;

    public PerformObjectConnectionEvent(ObjectView targetView, Class<? extends UmlConnector> connectorClass) {
        this.targetView = targetView;
        this.connectorClass = connectorClass;
    }

    public ObjectView getTargetView() {
        return targetView;
    }

    public Class<? extends UmlConnector> getConnectorClass() {
        return connectorClass;
    }
}
