package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexResizableView;

/**
 * Class for Archi Meaning shape: a cloud with stereotype and name parts.
 */
public class ArchiMeaningShape extends ResizableRectangularShape {

	public ArchiMeaningShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
	}

	/**
	 * Three bumps along the top and the bottom and one on each side, all inside the shape's box.
	 */
	@Override
	protected Path getShapePath(float width, float height) {
		Path path = new Path();
		path.moveTo(0.1f * width, 0.3f * height);
		path.quadTo(0.1f * width, 0, 0.35f * width, 0.1f * height);
		path.quadTo(0.5f * width, -0.05f * height, 0.65f * width, 0.1f * height);
		path.quadTo(0.9f * width, 0, 0.9f * width, 0.3f * height);
		path.quadTo(1.05f * width, 0.5f * height, 0.9f * width, 0.7f * height);
		path.quadTo(0.9f * width, height, 0.65f * width, 0.9f * height);
		path.quadTo(0.5f * width, 1.05f * height, 0.35f * width, 0.9f * height);
		path.quadTo(0.1f * width, height, 0.1f * width, 0.7f * height);
		path.quadTo(-0.05f * width, 0.5f * height, 0.1f * width, 0.3f * height);
		path.close();
		return path;
	}
}
