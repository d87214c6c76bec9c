/*
 * Connector shape that sets only line flag 1 and leaves the connector flags at the base default.
 * The aggregation and composition connectors extend it and add their own connector flags.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

public class UmlAssociationConnectorShape extends AbstractAndroidConnectorShape {


    public UmlAssociationConnectorShape(final ValriMexConnectorView modelObjectView, final Canvas canvas,
            final ValriMexDiagramView diagramView) {
        super(modelObjectView, canvas, diagramView);
        this.setLineFlags(1);
    }


}
