package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

/**
 * The Class UmlNoteConnectorShape.
 */
public class UmlNoteConnectorShape extends AbstractAndroidConnectorShape {

	/**
	 * Instantiates a new uml note connector shape.
	 * 
	 * @param connectorView
	 *            the connector view
	 * @param canvas
	 *            the canvas
	 * @param diagramView
	 *            the diagram view
	 */
	public UmlNoteConnectorShape(ValriMexConnectorView connectorView, Canvas canvas, ValriMexDiagramView diagramView) {
		super(connectorView, canvas, diagramView);
		setLineFlags(2);
	}

}
