/*
 * Gives DrawingPart a fixed 30 by 20 right-aligned box and an open stadium outline: two
 * outward-facing half-ellipses and two horizontal strokes joining them. All of it is kept MARGIN =
 * 4 inside the top and bottom edges.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiServicePart extends DrawingPart {
	private static final int WIDTH = 30;
	private static final int HEIGHT = 20;
	private static final int MARGIN = 4;

	protected ArchiServicePart(AndroidModelObjectView view, boolean shadeObjects,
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

		// Each oval is WIDTH/2 = 15 wide, so its arc's top and bottom points lie 7.5 from its
		// outer side. The strokes start at r = 7 and overlap each arc end by half a pixel.
		RectF leftOval = new RectF(left, top + MARGIN, left + WIDTH/2, bottom - MARGIN);

		path.addArc(leftOval, 90, 180);
		RectF rightOval = new RectF(right - WIDTH/2, top + MARGIN, right, bottom - MARGIN);
		// A -90 start with a 180 sweep runs clockwise from the top point through the rightmost
		// point to the bottom, mirroring the left arc's 90 start.
		path.addArc(rightOval, -90, 180);

		path.moveTo(left + r, top + MARGIN);
		path.lineTo(right - r, top + MARGIN);
		

		path.moveTo(left + r, bottom - MARGIN);
		path.lineTo(right - r, bottom - MARGIN);
		

		return path;
	}
	
	
	

}
