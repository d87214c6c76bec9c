package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexResizableView;

/**
 * Class for Archi Representation shape: a rectangle with a wavy bottom edge.
 */
public class ArchiRepresentationShape extends ResizableRectangularShape {

	public ArchiRepresentationShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
	}

	/**
	 * The bottom edge runs as one wave from 85% of the height on the right to 85% on the left.
	 */
	@Override
	protected Path getShapePath(float width, float height) {
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(width, 0);
		path.lineTo(width, 0.85f * height);
		path.cubicTo(0.75f * width, 0.7f * height, 0.25f * width, height, 0, 0.85f * height);
		path.close();
		return path;
	}
}
