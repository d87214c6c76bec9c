/*
 * Connector shape set up entirely in its constructor, with line flag 1 and connector flag 32. It
 * adds no drawing code of its own.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

public class UmlAssemblyConnectorShape extends AbstractAndroidConnectorShape {


    public UmlAssemblyConnectorShape(final ValriMexConnectorView modelObjectView, final Canvas canvas,
            final ValriMexDiagramView diagramView) {

        super(modelObjectView, canvas, diagramView);

        this.setLineFlags(1);
        this.setConnectorFlags(32);

    }


}
