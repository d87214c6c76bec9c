/*
 * Association connector whose constructor keeps the inherited line flag 1 and replaces the
 * connector flags with 4, its only difference from UmlAssociationConnectorShape.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

public class UmlAggregationConnectorShape extends UmlAssociationConnectorShape {


    public UmlAggregationConnectorShape(final ValriMexConnectorView modelObjectView, final Canvas canvas,
            final ValriMexDiagramView diagramView) {
        super(modelObjectView, canvas, diagramView);
        this.setConnectorFlags(4);
    }


}
