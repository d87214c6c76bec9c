/*
 * Gives DrawingPart a fixed 25 by 21 right-aligned box and an open lollipop path: a circle of
 * diameter 12 hugging the right edge and a horizontal stroke running from the left edge to it.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiInterfacePart extends DrawingPart {
	private static final int WIDTH = 25;
	private static final int HEIGHT = 21;
	private static final int MARGIN = 4;

	protected ArchiInterfacePart(AndroidModelObjectView view, boolean shadeObjects,
			AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider,
			Paint fontPaint, Paint linePaint, RenderingContext rc,
			AbstractAndroidObjectShape shape) {
		super(view, shadeObjects, false, canvasProvider, fontPaint, linePaint, rc, shape);
		super.setAlignment(ALIGN_RIGHT);
	}

	@Override
	protected int getDrawingWidth() {
		return WIDTH;
	}
	@Override
	protected int getDrawingHeight() {
		return HEIGHT;
	}
	@Override
	protected Path getPath() {
		Path path = new Path();
		float top = super.getIntristicTop();
		float left = super.getIntristicLeft();
		float right = super.getIntristicRight();

		float diameter = 12;
		float r = diameter/2;

		// With its centre at top + MARGIN + r, the circle starts 4 below the top and spans top + 4
		// to top + 16.
		path.addCircle(right - r, top + MARGIN + r, r, Path.Direction.CW);

		path.moveTo(left, top + r + MARGIN);
		// Stopping at right - diameter, the circle's leftmost point, lets the stroke touch the
		// circle without crossing into it.
		path.lineTo(right - diameter, top + r + MARGIN);
		

		return path;
	}

}
