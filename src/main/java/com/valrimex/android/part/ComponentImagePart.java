/*
 * Gives DrawingPart a right-aligned box and a component symbol: a tall body rectangle with two
 * small rectangles straddling its left edge. The sizes come from constants derived once at class
 * load. The body and the two small rectangles are built as separate paths and then combined. The
 * body's left edge is drawn in pieces so it skips the stretches the small rectangles cover.
 */
package com.valrimex.android.part;

import android.graphics.Paint;
import android.graphics.Path;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ComponentImagePart extends DrawingPart {
	private static final float XY_RATIO = 0.7f;
	private static final float SUB_RATIO = 0.3f;
	private static final int BODY_WIDTH = 18;
	/**
	 * These work out to BODY_HEIGHT = round(18 / 0.7) = 26, SUB_WIDTH = round(0.3 * 26) = 8 and
	 * SUB_HEIGHT = round(0.7 * 8) = 6.
	 */
	private static final int BODY_HEIGHT = Math.round(BODY_WIDTH/XY_RATIO);
	private static final int SUB_WIDTH = (Math.round(SUB_RATIO * BODY_HEIGHT));
	private static final int SUB_HEIGHT = Math.round(XY_RATIO * SUB_WIDTH);
	
	protected ComponentImagePart(AndroidModelObjectView view, boolean shadeObjects,
			AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider,
			Paint fontPaint, Paint linePaint, RenderingContext rc,
			AbstractAndroidObjectShape shape) {
		super(view, shadeObjects, false, canvasProvider, fontPaint, linePaint, rc, shape);
		super.setAlignment(ALIGN_RIGHT);
	}

	@Override
	protected int getDrawingWidth() {
		// Half the small width sticks out left of the body, so the box is 8/2 + 18 = 22 wide.
		return SUB_WIDTH/2 + BODY_WIDTH;
	}
	@Override
	protected int getDrawingHeight() {
		return BODY_HEIGHT;
	}
	@Override
	protected Path getPath() {
		Path path = new Path();
		float top = super.getIntristicTop();
		float left = super.getIntristicLeft();
		
		float lineDepth = SUB_WIDTH/2;
		// Integer division gives (26 - 12) / 3 = 4, so the small rectangles sit at top + 4 and top
		// + 14. bodyHeight then recomputes to 2*6 + 3*4 = 24.
		float subGap = (BODY_HEIGHT - 2*SUB_HEIGHT) / 3 ;
		
		float sub1YPos = top + subGap;
		float sub2YPos = sub1YPos + SUB_HEIGHT + subGap;
		float bodyHeight = 2*SUB_HEIGHT + 3*subGap;

		path.moveTo(left + lineDepth, top); // |·
		path.lineTo(left + lineDepth + BODY_WIDTH, top); // / . 
		path.lineTo(left + lineDepth + BODY_WIDTH, top + bodyHeight); // . | 
		path.lineTo(left + lineDepth, top + bodyHeight);  // | .
		path.lineTo(left + lineDepth, top + bodyHeight - subGap);  // | .
		
		// The left edge stops at top + 20, resumes from top + 14 to top + 10, then from top + 4 to
		// top. This leaves out exactly the spans of the small rectangles at top + 4 and top + 14,
		// each 6 tall.
		path.moveTo(left + lineDepth, top + bodyHeight - subGap - SUB_HEIGHT);  // | .
		path.lineTo(left + lineDepth, top + subGap + SUB_HEIGHT);
		path.moveTo(left + lineDepth, top + subGap);
		path.lineTo(left + lineDepth, top);

		path.close();
		
		Path p1 = new Path();

		p1.moveTo(left, sub1YPos);
		p1.lineTo(left + SUB_WIDTH, sub1YPos);
		p1.lineTo(left + SUB_WIDTH, sub1YPos + SUB_HEIGHT);
		p1.lineTo(left, sub1YPos + SUB_HEIGHT);

		p1.close();
		
		Path p2 = new Path();

		p2.moveTo(left, sub2YPos);
		p2.lineTo(left + SUB_WIDTH, sub2YPos);
		p2.lineTo(left + SUB_WIDTH, sub2YPos + SUB_HEIGHT);
		p2.lineTo(left, sub2YPos + SUB_HEIGHT);

		p2.close();
		
		path.addPath(p1);
		path.addPath(p2);
		
		return path;
	}
	

}
