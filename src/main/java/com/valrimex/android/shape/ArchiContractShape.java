package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexResizableView;

/**
 * Class for Archi Contract shape: the business object shape with a second line near the bottom.
 */
public class ArchiContractShape extends ArchiObjectShape {

	/**
	 * Distance of the second line from the bottom edge.
	 */
	private static final float BOTTOM_LINE_DISTANCE = 15f;

	public ArchiContractShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
	}

	@Override
	protected void drawShape(float width, float height) {
		super.drawShape(width, height);
		getCanvas().drawLine(0, height - BOTTOM_LINE_DISTANCE, width, height - BOTTOM_LINE_DISTANCE, getDrawPaint());
	}
}
