package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

/**
 * The Class UmlImplementationConnectorShape.
 */
public class UmlImplementationConnectorShape extends AbstractAndroidConnectorShape {

	/**
	 * Instantiates a new uml implementation connector shape.
	 * 
	 * @param connectorView
	 *            the connector view
	 * @param canvas
	 *            the canvas
	 * @param diagramView
	 *            the diagram view
	 */
	public UmlImplementationConnectorShape(ValriMexConnectorView connectorView, Canvas canvas, ValriMexDiagramView diagramView) {
		super(connectorView, canvas, diagramView);
		// Uses line flag 2 with connector flag 2. It differs from the generalization connector
		// only in the line flag.
		setLineFlags(2);
		setConnectorFlags(2);
	}

}
