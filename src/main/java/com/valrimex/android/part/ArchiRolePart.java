/*
 * Gives DrawingPart a fixed 30 by 21 right-aligned box and an open path of a roll seen from the
 * side. The path is a left half-ellipse, a full circle of radius 7 against the right edge, and two
 * horizontal strokes joining them along the top and bottom.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiRolePart extends DrawingPart {
	private static final int WIDTH = 30;
	private static final int HEIGHT = 21;
	private static final int MARGIN = 4;

	protected ArchiRolePart(AndroidModelObjectView view, boolean shadeObjects,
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
		float bottom = super.getIntristicBottom();
		float r = 7;

		// The oval is 15 wide and runs from top + 4 to bottom - 3; the +1 lowers its bottom to
		// match the bottom stroke.
		RectF leftOval = new RectF(left, top + MARGIN, left + WIDTH/2, bottom - MARGIN + 1);
		path.addArc(leftOval, 90, 180);
		// Centred at top + 11, the circle spans top + 4 to top + 18. In a box 21 tall, bottom - 3
		// is also top + 18, so the strokes, which end at the circle's centre x, meet its top and
		// bottom points.
		path.addCircle(right - r, top + r + MARGIN, r, Path.Direction.CW);
		
		path.moveTo(left + r, top + MARGIN);
		path.lineTo(right - r, top + MARGIN);
		
		path.moveTo(left + r, bottom - MARGIN + 1);
		path.lineTo(right - r, bottom - MARGIN + 1);
		

		return path;
	}

}
