/*
 * Draws the final-activity node as a ring around a smaller solid disc, sized from the width alone.
 * measure always reports the initial width and height at the view's current position, so resizing
 * the view's geometry does not change the drawn bounds.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Final activity shape, type of {@link com.syrolia.view.ObjectView}.
 * Drawn as a filled circle inside a ring.
 */
public class UmlActivityFinalShape extends AbstractEllipticShape {
	
	public UmlActivityFinalShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
	}
	
	@Override
	protected void drawShape(float width, float height) {
		Canvas canvas = super.getCanvas();
		Paint fillPaint = super.getFillPaint();
        Paint p = super.getDrawPaint();

        float x = width / 2;
        float y = height / 2;
        // Radius and centre come from the width: a width of 30 gives a radius of 15 and an inner
        // disc of radius 7.5. Height only sets the vertical centre.
        float r = width / 2;

        // Sets the style on the paint object returned by getDrawPaint, so the inner disc is
        // filled.
        p.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, r, fillPaint);
        canvas.drawCircle(x, y, r/2, p);
        // The border is drawn last so it sits on top of the fill.
        canvas.drawCircle(x, y, r, getBorderDrawPaint());
	}

	@Override
	public GeometryRect measure() {
		// Position comes from the view's geometry, but the size is fixed at the initial
		// dimensions.
		GeometryRect g = ((ObjectView) super.getModelObjectView()).getGeometry();
		return new GeometryRect(g.getX(), g.getY(), super.getInitialWidth(), super.getInitialHeight());		
	}

}
