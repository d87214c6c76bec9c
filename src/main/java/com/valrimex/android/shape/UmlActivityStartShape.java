/*
 * Draws the start-activity node as a filled oval using the draw paint. The overridden
 * getBorderDrawPaint is used to outline the oval and is also used by any superclass code that
 * calls it. Its colour comes from the view style's background colour through
 * AndroidUtils.getRightColor. measure keeps the initial width and height at the geometry's
 * position.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.utils.AndroidUtils;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Start activity shape, type of {@link com.syrolia.view.ObjectView}.
 * Drawn as a filled oval.
 */
public class UmlActivityStartShape extends AbstractEllipticShape {
	
	public UmlActivityStartShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
	}

	@Override
	protected void drawShape(float width, float height) {
		Canvas canvas = super.getCanvas();
		Paint p = super.getDrawPaint();

        RectF rect = new RectF(0, 0, width, height);

        // The style is set on the object returned by getDrawPaint so the oval is solid rather than
        // outlined.
        p.setStyle(Paint.Style.FILL);
        canvas.drawOval(rect, p);
        // The outline uses the overridden border paint defined below.
        canvas.drawOval(rect, getBorderDrawPaint());
	}

    @Override
    protected Paint getBorderDrawPaint() {
        // Modifies the paint returned by the superclass instead of creating a new one. The model
        // view must be an AndroidModelObjectView or the cast throws.
        Paint p = super.getBorderDrawPaint();
        AndroidModelObjectView modelObjectView = (AndroidModelObjectView)super.getModelObjectView();
        p.setColor(AndroidUtils.getRightColor(modelObjectView.getViewStyle().getBackgroundColor()));
        return p;
    }

	@Override
	public GeometryRect measure() {
		GeometryRect g = ((ObjectView) super.getModelObjectView()).getGeometry();
		// Only the position follows the view geometry; width and height stay at their initial
		// values.
		return new GeometryRect(g.getX(), g.getY(), super.getInitialWidth(), super.getInitialHeight());		
	}

}
