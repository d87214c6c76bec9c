/*
 * Draws a 20 by 25 stick-figure icon aligned to the right of its part. The figure has a head
 * circle, a body line, an arms line across the full width, and two legs meeting at the foot of the
 * body. All coordinates come from the parent's intrinsic box.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiActorPart extends DrawingPart {

	
	private static final int WIDTH = 20;
	private static final int HEIGHT = 25;
	
	protected ArchiActorPart(AndroidModelObjectView view, boolean hideParent,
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
		// actor
		float hp = 8;
		float x = right - hp*1.25f;
		float top1 = top + hp/2;
		float top2 = top1 + hp;
		path.addCircle(x, top1, hp/2, Path.Direction.CW);
		path.moveTo(x, top + hp);
		path.lineTo(x, top + 2*hp);
		path.moveTo(left, top2);
		path.lineTo(right, top2);
		// The legs form one polyline from the bottom-left corner up to the end of the body at
		// top+16 and back down to the bottom-right corner.
		path.moveTo(left, bottom);
		path.lineTo(x, top + 2*hp);
		path.lineTo(right, bottom);
		return path;
	}

	
}
