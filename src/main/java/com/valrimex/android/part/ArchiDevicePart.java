/*
 * Draws a 25 by 20 monitor icon aligned to the right of its part. It has an outer screen
 * rectangle, an inner rectangle inset by 2, and a trapezoid stand below, each closed as its own
 * subpath.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiDevicePart extends DrawingPart {

	
	private static final int WIDTH = 25;
	private static final int HEIGHT = 20;

	protected ArchiDevicePart(AndroidModelObjectView view, boolean hideParent,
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
		// device
		float xx = 5f;
		// The screen height hp is 16, which leaves 4 of the 20 for the stand, and xx narrows the
		// top of the stand by 5 on each side.
		float hp = 16f;
		// main rect
		path.moveTo(left, top);
		path.lineTo(right, top); 
		path.lineTo(right, top+hp); 
		path.lineTo(left, top+hp); 
		path.close();
		// inner rect
		path.moveTo(left+2, top+2);
		path.lineTo(right-2, top+2); 
		path.lineTo(right-2, top+hp-2); 
		path.lineTo(left+2, top+hp-2); 
		path.close();
		// trapeze
		path.moveTo(left, bottom);
		path.lineTo(right, bottom); 
		path.lineTo(right-xx, top+hp+1); 
		path.lineTo(left+xx, top+hp+1); 
		path.close();
		return path;
	}

	
}
