/*
 * Gives DrawingPart a fixed 25 by 25 right-aligned box and a path of a box in oblique view: a
 * front face, a top face and a right side face, offset 6 toward the upper right. Only the front
 * face is a closed contour; the other two are open polylines that reuse the front face's edges.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;
import android.util.FloatMath;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiNodePart extends DrawingPart {
	private static final int WIDTH = 25;
	private static final int HEIGHT = 25;

	protected ArchiNodePart(AndroidModelObjectView view, boolean shadeObjects,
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
		// sqrt(144)/2 is 6, the depth by which the top and side faces are shifted.
		float h15 = FloatMath.sqrt(144)/2;

		path.moveTo(left, bottom); 
		path.lineTo(right - h15, bottom);
		path.lineTo(right - h15, top + h15); 
		path.lineTo(left, top + h15); 
		path.close();
		
		path.moveTo(left, top + h15);
		path.lineTo(left + h15, top); 
		path.lineTo(right, top); 
		path.lineTo(right - h15, top + h15);
		
		// The side face starts from the top face's far corner and ends at the front face's
		// lower-right corner, so only its two outer edges need drawing.
		path.moveTo(right, top);
		path.lineTo(right, bottom - h15);
		path.lineTo(right - h15, bottom); 
		
		return path;
	}
	
	
	

}
