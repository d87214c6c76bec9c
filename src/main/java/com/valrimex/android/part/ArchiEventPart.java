/*
 * Draws a 30 by 20 icon aligned to the right of its part: a shape with a notch on the left and a
 * rounded right end. It is built from two half-ellipse arcs joined by top and bottom lines, all
 * inset vertically by MARGIN.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiEventPart extends DrawingPart {

	
	private static final int MARGIN = 4;
	private static final int WIDTH = 30;
	private static final int HEIGHT = 20;

	
	protected ArchiEventPart(AndroidModelObjectView view, boolean hideParent,
			AbstractAndroidUmlContentContainer.CanvasProvider cp, Paint paint, Paint borderPaint, RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(view, 
				hideParent, false, cp, paint, borderPaint, ctx, shape);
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
		// event
		float xx = 7f;
		float halfWidth = 15f;
		RectF rectL = new RectF(left, top + MARGIN, left + halfWidth, bottom - MARGIN);
		path.addArc(rectL, -90, 180); 
		RectF rectR = new RectF(right - halfWidth, top + MARGIN, right, bottom - MARGIN);
		path.addArc(rectR, -90, 180); 
		// The straight edges run from left+7 to right-7, close to the top and bottom points of the
		// arcs, which lie 7.5 in from the outer edge of each oval.
		path.moveTo(left + xx, top + MARGIN);
		path.lineTo(right - xx, top + MARGIN);
		path.moveTo(left + xx, bottom - MARGIN);
		path.lineTo(right - xx, bottom - MARGIN);
		return path;
	}

	
}
