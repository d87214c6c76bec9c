/*
 * Connector shape configured in its constructor with line flag 1 and connector flag 1. That is the
 * plain association connector's line flag plus a connector flag.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

public class UmlDirectedAssociationConnectorShape extends AbstractAndroidConnectorShape {


    public UmlDirectedAssociationConnectorShape(final ValriMexConnectorView modelObjectView, final Canvas canvas,
            final ValriMexDiagramView diagramView) {

        super(modelObjectView, canvas, diagramView);

        this.setLineFlags(1);
        this.setConnectorFlags(1);
    }


}
