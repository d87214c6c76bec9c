/*
 * Connector shape configured in its constructor with line flag 2 and connector flag 1. It differs
 * from the directed association connector only in that line flag.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

public class UmlDependencyConnectorShape extends AbstractAndroidConnectorShape {


    public UmlDependencyConnectorShape(final ValriMexConnectorView modelObjectView, final Canvas canvas,
            final ValriMexDiagramView diagramView) {
        super(modelObjectView, canvas, diagramView);

        this.setLineFlags(2);
        this.setConnectorFlags(1);
    }


}
