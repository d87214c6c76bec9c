/*
 * Gives DrawingPart a fixed 27 by 25 right-aligned box and a path made of a slanted parallelogram
 * with nested rings at each of its four corners. The parallelogram is closed first, and the rings
 * are then added as separate contours centred on the same four vertices.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiNetworkPart extends DrawingPart {
	private static final int WIDTH = 27;
	private static final int HEIGHT = 25;
	private static final float RADIUS = 2f;
	

	protected ArchiNetworkPart(AndroidModelObjectView view, boolean shadeObjects,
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
		// Both are integer divisions before widening: h13 = 25/5 = 5 and w13 = 27/3 = 9, so the
		// top edge runs at top + 5 and starts 9 in from the left.
		float h13 = HEIGHT/5;
		float w13 = WIDTH/3;

		path.moveTo(left + w13, top + h13); // |Â·
		// With the 2-pixel inset, the largest ring at this vertex, radius 2, just reaches the
		// right edge.
		path.lineTo(right - 2, top + h13); // -Â· 
		path.lineTo(right - w13 - 2, bottom - h13); // . \
		path.lineTo(left, bottom - h13);  //  .-
		path.close();
		
		// The radius steps down from 2 by 0.4 until it is no longer positive, and each pass adds
		// one ring at every vertex.
		for(float i = RADIUS; i > 0; i -= 0.4)
		{
			path.addCircle(left + w13, top + h13, i, Path.Direction.CW);
			path.addCircle(right - 2, top + h13, i, Path.Direction.CW);
			path.addCircle(right - w13 - 2, bottom - h13, i, Path.Direction.CW);
			path.addCircle(left, bottom - h13, i, Path.Direction.CW);
		}
		
		return path;
	}
	
	
	

}
