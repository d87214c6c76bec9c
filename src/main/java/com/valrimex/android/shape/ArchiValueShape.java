/*
 * Ellipse shape with no logic of its own: it inherits ResizableEllipticShape's vertically centred
 * stereotype and name content and its line flags.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexResizableView;

/**
 * Class for Archi Value shape.
 */
public class ArchiValueShape extends ResizableEllipticShape {

	public ArchiValueShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
	}
}
