package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Flow final shape with ellipse-cross
 */
public class UmlFlowFinalShape extends AbstractEllipticShape {

	/**
	 * Instantiates a new UML flow final shape.
	 * 
	 * @param umlObjectView
	 *            the UML object view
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
	public UmlFlowFinalShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float width, float height, Canvas canvas, boolean bitmapCache) {
		// Adds nothing of its own to the ellipse constructor. Size, canvas and bitmap caching are
		// handled entirely by the superclass.
		super(umlObjectView, diagramView, width, height, canvas, bitmapCache);
	}

	@Override
	protected void drawShape(float width, float height) {

		Canvas c = getCanvas();
		Paint p = getDrawPaint();
		Paint fillPaint = getFillPaint();
		float cx = width / 2;
		float cy = height / 2;
		// The radius comes from the width alone, so the circle spans the full width and the height
		// only sets the vertical centre.
		float r = width / 2;
		// The cross arms reach a fixed 15 units from the centre whatever the size. Each diagonal
		// is about 42 units long.
		float delta = 15;

		// The fill is drawn first so the border stroke stays on top of it.
		c.drawCircle(cx, cy, r, fillPaint);
		c.drawCircle(cx, cy, r, getBorderDrawPaint());

		// This changes the stroke width on the paint returned by getDrawPaint before both cross
		// lines use it.
		p.setStrokeWidth(2);
		c.drawLine(cx - delta, cy - delta, cx + delta, cy + delta, p);
		c.drawLine(cx - delta, cy + delta, cx + delta, cy - delta, p);
	}

	@Override
	public GeometryRect measure() {
		ObjectView objectView = (ObjectView) getModelObjectView();
		GeometryRect gr = objectView.getGeometry();
		// Keeps the model position but always reports the initial size, not the geometry's width
		// and height.
		return new GeometryRect(gr.getX(), gr.getY(), getInitialWidth(), getInitialHeight());
	}
}
