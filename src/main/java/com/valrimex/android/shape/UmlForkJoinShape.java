package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.GeometryUtils;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Fork/join rectangle shape
 */
public class UmlForkJoinShape extends AbstractRectangularShape {

	/** The horizontal. */
	private boolean horizontal = true;

	/**
	 * Instantiates a new uml fork join shape.
	 * 
	 * @param umlObjectView
	 *            the uml object view
	 * @param diagramView
	 *            the diagram view
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param canvas
	 *            the canvas
	 * @param bitmapCache
	 *            is using bitmap caching
	 */
	public UmlForkJoinShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float width, float height, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, width, height, canvas, bitmapCache);
	}

	/**
	 * Checks if is horizontal.
	 * 
	 * @return true, if is horizontal
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	/**
	 * Sets the horizontal.
	 * 
	 * @param horizontal
	 *            the new horizontal
	 */
	public void setHorizontal(boolean horizontal) {
		// A change of orientation swaps the stored initial width and height; the same orientation
		// again leaves them unchanged.
		boolean unchanged = this.horizontal == horizontal;
		this.horizontal = horizontal;
		float width = getInitialWidth();
		float height = getInitialHeight();
		if (unchanged) {
			setInitialWidth(width);
			setInitialHeight(height);
		} else {
			setInitialWidth(height);
			setInitialHeight(width);
		}
	}

	@Override
	protected Paint getBorderDrawPaint() {
		Paint p = super.getBorderDrawPaint();
		// The border colour comes from the view style's background colour through
		// AndroidUtils.getRightColor, not from the draw paint.
		p.setColor(AndroidUtils.getRightColor(((AndroidModelObjectView) getModelObjectView()).getViewStyle().getBackgroundColor()));
		return p;
	}

	@Override
	protected void drawShape(float width, float height) {
		Canvas c = getCanvas();
		Paint p = getDrawPaint();
		// The draw paint is switched to FILL so the bar is solid. This changes the paint returned
		// by getDrawPaint.
		p.setStyle(Paint.Style.FILL);
		c.drawRect(0, 0, width, height, p);
		c.drawRect(0, 0, width, height, getBorderDrawPaint());
	}

	@Override
	public GeometryRect measure() {
		ObjectView objectView = (ObjectView) getModelObjectView();
		GeometryRect gr = objectView.getGeometry();
		return new GeometryRect(gr.getX(), gr.getY(), getInitialWidth(), getInitialHeight());
	}

	@Override
	public GeometryPoint getIntersection(float x, float y) {
		GeometryRect gr = measure();
		float startX;
		float startY;
		float endX;
		float endY;

		// In the horizontal case the start lies on the bar's horizontal centre line at the
		// caller's x. endX and endY hold the bar's left and right x. For example, x=100 and
		// width=80 give 100 and 180.
		if (horizontal) {
			startX = x;
			startY = gr.getY() + gr.getHeight()/2;
			endX = gr.getX();
			endY = endX + gr.getWidth();
		} else {
			// In the vertical case the start lies on the vertical centre line at the caller's y.
			// endX and endY hold the bar's top and bottom y.
			startX = gr.getX() + gr.getWidth()/2;
			startY = y;
			endX = gr.getY();
			endY = endX + gr.getHeight();
		}

		// Clamp the start point to the bar's extent along its main axis.
		if (horizontal) {
			// For example, with an extent of 100..180, x=200 moves the start to 180 and x=50 moves
			// it to 100.
			if (x > endY) {
				startX = endY;
			} else if (x < endX) {
				startX = endX;
			}
		} else {
			if (y > endY) {
				startY = endY;
			} else if (y < endX) {
				startY = endX;
			}
		}

		float lx1 = gr.getX();
		float ly1 = gr.getY();
		float lx2 = gr.getX() + gr.getWidth();
		float ly2 = gr.getY() + gr.getHeight();

		// Top.
		if (GeometryUtils.linesIntersect(lx1, ly1, lx2, ly1, startX, startY, x, y)) {
			return GeometryUtils.getLineLineIntersection(lx1, ly1, lx2, ly1, startX, startY, x, y);
		}
		// Bottom.
		else if (GeometryUtils.linesIntersect(lx2, ly2, lx1, ly2, startX, startY, x, y)) {
			return GeometryUtils.getLineLineIntersection(lx2, ly2, lx1, ly2, startX, startY, x, y);
		}
		// Left side.
		else if (GeometryUtils.linesIntersect(lx1, ly2, lx1, ly1, startX, startY, x, y)) {
			return GeometryUtils.getLineLineIntersection(lx1, ly2, lx1, ly1, startX, startY, x, y);
		}
		// Right side.
		else if (GeometryUtils.linesIntersect(lx2, ly1, lx2, ly2, startX, startY, x, y)) {
			return GeometryUtils.getLineLineIntersection(lx2, ly1, lx2, ly2, startX, startY, x, y);
		} else {
			// No edge crossed.
			return new GeometryPoint(startX, startY);
		}
	}

}
