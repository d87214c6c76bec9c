/*
 * Gives DrawingPart a fixed 25 by 25 right-aligned box and a closed seven-point outline of an
 * arrow pointing right. A thin shaft runs from the left edge into a triangular head, whose tip
 * touches the right edge at mid-height.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ArchiProcessImagePart  extends DrawingPart {
	private static final int WIDTH = 25;
	private static final int HEIGHT = 25;
	private static final int ARROW_NECK = 8;

	protected ArchiProcessImagePart(AndroidModelObjectView view, boolean shadeObjects,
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
		// The shaft spans 4 above and below the axis, so it is 8 tall, the same value as
		// ARROW_NECK.
		float halfArrowNeck = 4f;
		
		// HEIGHT/2 is an integer division, so the axis and tip sit at top + 12; arrowHeadY is 25 -
		// 8 = 17, the distance from left at which the head starts.
		float yAxis = top + HEIGHT/2;
		float arrowHeadY = WIDTH - ARROW_NECK;

		path.moveTo(left, yAxis - halfArrowNeck);
		path.lineTo(left + arrowHeadY, yAxis - halfArrowNeck);
		path.lineTo(left + arrowHeadY, top);
		path.lineTo(right, yAxis);
		path.lineTo(left + arrowHeadY, bottom);
		path.lineTo(left + arrowHeadY, yAxis + halfArrowNeck);
		path.lineTo(left, yAxis + halfArrowNeck);
		path.close();
		

		return path;
	}
	
	
	

}
