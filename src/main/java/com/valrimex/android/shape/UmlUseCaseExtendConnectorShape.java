/*
 * Use case extend connectors pass their connector view, canvas and diagram view straight to
 * UmlDependencyConnectorShape and inherit all of its behavior.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

public class UmlUseCaseExtendConnectorShape extends UmlDependencyConnectorShape {

    public UmlUseCaseExtendConnectorShape(final ValriMexConnectorView connectorView, final Canvas canvas,
                                          final ValriMexDiagramView diagramView) {
        super(connectorView, canvas, diagramView);
    }

}
