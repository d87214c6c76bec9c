/*
 * Draws a 26 by 20 icon of a dashed horizontal line with open arrowheads at both ends, aligned to
 * the right of its part, over the parent's intrinsic box.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiCommunicationPathPart extends DrawingPart {

	private static final int WIDTH = 26;
	private static final int HEIGHT = 20; 

	protected ArchiCommunicationPathPart(AndroidModelObjectView view, boolean hideParent,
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
		super.getIntristicBottom();
		// comm. path
		float xx = 5f;
		float yy = 10f;
		float ty = 6;
		float ty1 = top + yy - ty;
		float ty2 = top + yy + ty;
		// arrow:
		path.moveTo(left + xx , ty1);
		path.lineTo(left, top + yy);
		path.lineTo(left + xx , ty2);
		// head
		path.moveTo(right - xx , ty1);
		path.lineTo(right, top + yy);
		path.lineTo(right - xx , ty2);
		// dashed
		for (float xi = left; xi < right-1; xi+=4) {
			path.moveTo(xi, top + yy);
			path.lineTo(xi + 2, top + yy);
		}
		return path;
	}


}
