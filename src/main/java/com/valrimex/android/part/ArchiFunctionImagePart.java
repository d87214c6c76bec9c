/*
 * Gives DrawingPart a fixed 25 by 25 box and asks for right alignment. getPath builds a closed
 * six-point outline that peaks at the middle of the top edge and notches up into the middle of the
 * bottom edge. Every vertex is placed from the four intrinsic edges read back from DrawingPart, so
 * the outline moves with the box wherever the base class puts it.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiFunctionImagePart  extends DrawingPart {
	private static final int WIDTH = 25;
	private static final int HEIGHT = 25;

	protected ArchiFunctionImagePart(AndroidModelObjectView view, boolean shadeObjects,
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
		float bottom = super.getIntristicBottom();
		float left = super.getIntristicLeft();
		float right = super.getIntristicRight();
		// HEIGHT/3 and WIDTH/2 divide as ints before widening to float, so the rise is 8 rather
		// than 8.33 and the peak sits 12 from the left.
		float h13 = HEIGHT/3;
		float w13 = WIDTH/2;
		
		path.moveTo(left + w13, top); // |Â·
		path.lineTo(right, top + h13); // / . 
		path.lineTo(right, bottom); // . | 
		path.lineTo(left + w13, bottom - h13); // . \
		path.lineTo(left, bottom);  // | .
		path.lineTo(left, top + h13); // Â·|
		path.close();
		return path;
	}
	
	
	

}
