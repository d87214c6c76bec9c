/*
 * Association connector that keeps the inherited line flag 1 and replaces the connector flags with
 * 8, its only difference from UmlAssociationConnectorShape.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

public class UmlCompositionConnectorShape extends UmlAssociationConnectorShape {


    public UmlCompositionConnectorShape(final ValriMexConnectorView modelObjectView, final Canvas canvas,
            final ValriMexDiagramView diagramView) {
        super(modelObjectView, canvas, diagramView);
        this.setConnectorFlags(8);
    }


}
