/*
 * Draws two overlapping circles of radius 12 inside a 36 by 24 box and aligns them to the right of
 * its part, with coordinates taken from the parent's intrinsic top-left corner.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiCollaborationPart extends DrawingPart {

	
	private static final int RADIUS = 12;

	
	protected ArchiCollaborationPart(AndroidModelObjectView view, boolean hideParent,
			AbstractAndroidUmlContentContainer.CanvasProvider cp, Paint paint, Paint borderPaint, RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(view, 
				hideParent, false, cp, paint, borderPaint, ctx, shape);
		super.setAlignment(ALIGN_RIGHT);
	}

	@Override
	protected int getDrawingWidth() {
		return 3*RADIUS; 
	}

	@Override
	protected int getDrawingHeight() {
		return 2*RADIUS; 
	}

	@Override
	protected Path getPath() {
		Path path = new Path();
		float top = super.getIntristicTop();
		float left = super.getIntristicLeft();
		// circles
		path.addCircle(left + RADIUS, top + RADIUS, RADIUS, Path.Direction.CW);
		// The second centre lies one radius to the right of the first, so the circles overlap by
		// 12. Together they span from left to left+36, which matches the 3*RADIUS width.
		path.addCircle(left + 2*RADIUS, top + RADIUS, RADIUS, Path.Direction.CW);
		path.close();
		
		return path;
	}

	
}
