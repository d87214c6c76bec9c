package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

/**
 * The Class UmlGeneralizationConnectorShape.
 */
public class UmlGeneralizationConnectorShape extends AbstractAndroidConnectorShape {

	/**
	 * Instantiates a new uml generalization connector shape.
	 * 
	 * @param connectorView
	 *            the connector view
	 * @param canvas
	 *            the canvas
	 * @param diagramView
	 *            the diagram view
	 */
	public UmlGeneralizationConnectorShape(ValriMexConnectorView connectorView, Canvas canvas, ValriMexDiagramView diagramView) {
		super(connectorView, canvas, diagramView);
		// Uses line flag 1 with connector flag 2. The implementation connector keeps connector
		// flag 2 and differs only by using line flag 2.
		setLineFlags(1);
		setConnectorFlags(2);
	}

}
