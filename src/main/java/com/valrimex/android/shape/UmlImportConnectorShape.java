package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexConnectorView;

/**
 * The Class UmlImportConnectorShape.
 */
public class UmlImportConnectorShape extends UmlDependencyConnectorShape {

	/**
	 * Instantiates a new uml import connector shape.
	 * 
	 * @param connectorView
	 *            the connector view
	 * @param canvas
	 *            the canvas
	 * @param diagramView
	 *            the diagram view
	 */
	public UmlImportConnectorShape(ValriMexConnectorView connectorView, Canvas canvas, ValriMexDiagramView diagramView) {
		// All line and connector flags come from UmlDependencyConnectorShape. Changing them there
		// changes import connectors as well.
		super(connectorView, canvas, diagramView);
	}

}
