/*
 * Gives DrawingPart a fixed 30 by 30 right-aligned box and a closed outline of a thick
 * right-pointing arrow. It uses the same seven-point trace as the process image part, but sizes
 * the shaft and head from thirds of the box.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiProcessPart  extends DrawingPart {
	private static final int WIDTH = 30;
	private static final int HEIGHT = 30;

	protected ArchiProcessPart(AndroidModelObjectView view, boolean shadeObjects,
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
		
		// 30/3 gives 10, so the shaft takes the first 20 of the width and the head the last 10.
		float freeSpace = WIDTH/3;
		float arrowHeadY = 2*freeSpace;
		// yAxis is top + 15, and the shaft reaches HEIGHT/3 = 10 either side of it, from top + 5
		// to top + 25. That leaves 5 above and below for the head's shoulders.
		float yAxis = top + HEIGHT/2;

		// The edge goes across to left + 20, up to top, to the arrow tip, down to bottom,
		// back along the lower body to the left; close() joins that corner to the start.
		path.moveTo(left, yAxis - HEIGHT/3);
		path.lineTo(left + arrowHeadY, yAxis - HEIGHT/3);
		path.lineTo(left + arrowHeadY, top);
		// The tip uses left + WIDTH rather than the intrinsic right, so its x depends only on the
		// left edge.
		path.lineTo(left + WIDTH, yAxis);
		path.lineTo(left + arrowHeadY, bottom);
		path.lineTo(left + arrowHeadY, yAxis + HEIGHT/3);
		path.lineTo(left, yAxis + HEIGHT/3);
		path.close();
		
		return path;
	}
}
