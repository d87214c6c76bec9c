/*
 * Gives DrawingPart a fixed 26 by 26 right-aligned box and an open path of two overlapping
 * circles. A full circle of radius 12 sits in the lower-left corner, and half of a larger one
 * shows behind it toward the upper right.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiSystemSoftwarePart extends DrawingPart {
	private static final int SIZE = 26;
	private static final int RADIUS = 12;
	
	protected ArchiSystemSoftwarePart(AndroidModelObjectView view,
			boolean shadeObjects, AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider,
			Paint fontPaint, Paint linePaint, RenderingContext rc,
			AbstractAndroidObjectShape shape) {
		super(view, shadeObjects, false, canvasProvider, fontPaint, linePaint, rc, shape);
		super.setAlignment(ALIGN_RIGHT);
	}

	@Override
	protected int getDrawingWidth() {
		return SIZE;
	}

	@Override
	protected int getDrawingHeight() {
		return SIZE;
	}

	@Override
	protected Path getPath() {
		Path path = new Path();
		float top = super.getIntristicTop();
		float left = super.getIntristicLeft();
		float right = super.getIntristicRight();
		float bottom = super.getIntristicBottom();

		// Centred RADIUS in from the left and bottom edges, the circle touches both.
		path.addCircle(left + RADIUS, bottom - RADIUS, RADIUS, Path.Direction.CW );
		RectF rect = new RectF(left + 2, top, right, bottom - 2);
		// The arc starts at -135, the upper-left in y-down angles, and sweeps 180 clockwise to 45,
		// the lower-right, so only the far half of the back circle is traced.
		path.addArc(rect, -135, 180);
		
		return path;
	}

}
