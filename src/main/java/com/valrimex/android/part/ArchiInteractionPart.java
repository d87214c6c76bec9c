/*
 * Gives DrawingPart a fixed 25 by 25 right-aligned box and an open path of two half-ovals turned
 * away from each other, each with a vertical stroke near its centre. The arcs and strokes are
 * separate contours, so nothing joins them and the path is never closed.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiInteractionPart extends DrawingPart {
	private static final int WIDTH = 25;
	private static final int HEIGHT = 25;

	protected ArchiInteractionPart(AndroidModelObjectView view, boolean shadeObjects,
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

		// Each oval is 23 wide, so its centre is 11.5 in from its outer side; the strokes at w13 -
		// 1 = 11 land next to that centre, where each half-arc's ends lie.
		RectF leftOval = new RectF(left, top, left + WIDTH - 2, bottom);
		RectF rightOval = new RectF(right - WIDTH + 2, top, right, bottom);

		float w13 = WIDTH/2;

		// In Android's y-down angles 90 is the bottom point, and a 180 sweep runs clockwise
		// through the leftmost point to the top, giving the left half; the -90 start on the right
		// oval gives its right half.
		path.addArc(leftOval, 90, 180);
		path.addArc(rightOval, -90, 180);
		
		path.moveTo(left + w13 - 1, top);
		path.lineTo(left + w13 - 1, bottom);
		
		path.moveTo(right - w13 + 1, top);
		path.lineTo(right - w13 + 1, bottom);
		

		return path;
	}
	
	
	

}
