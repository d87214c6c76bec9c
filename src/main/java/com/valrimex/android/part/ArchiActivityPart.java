/*
 * Draws a circle icon of radius 12 inside a 24 by 24 box and aligns it to the right of its part.
 * The drawing parent asks for the width, the height and the path. The path is built from the
 * parent's intrinsic top-left corner, so the icon follows wherever the layout puts the box.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiActivityPart extends DrawingPart {
	
	private static final int RADIUS = 12;

	
	protected ArchiActivityPart(AndroidModelObjectView view, boolean hideParent,
			AbstractAndroidUmlContentContainer.CanvasProvider cp, Paint paint, Paint borderPaint, RenderingContext ctx, AbstractAndroidObjectShape shape) {
		super(view, 
				hideParent, false, cp, paint, borderPaint, ctx, shape);
		super.setAlignment(ALIGN_RIGHT);
	}

	@Override
	protected int getDrawingWidth() {
		return 2*RADIUS; 
	}

	@Override
	protected int getDrawingHeight() {
		return 2*RADIUS; 
	}

	@Override
	protected Path getPath() {
		Path path = new Path();
		// The centre lies one RADIUS from the top-left corner, so the circle exactly fills the
		// 2*RADIUS square reported by both size methods.
		float top = super.getIntristicTop();
		float left = super.getIntristicLeft();
		// circle
		path.addCircle(left + RADIUS, top + RADIUS, RADIUS, Path.Direction.CW);
		path.close();
		return path;
	}


}
