/*
 * Adds selection handles and a minimum size to an elliptic shape. drawShape lets the parent draw
 * first, then, while the model view is selected, paints eight filled circles at the corners and
 * edge midpoints of the bounding box. measure enlarges the model view's stored geometry to fit its
 * content, never below the initial size, and returns that same geometry object.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexObjectView;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

public abstract class AbstractResizableEllipticShape extends AbstractEllipticShape {

    private Paint jointsPaint;

    public AbstractResizableEllipticShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight,
                                          Canvas canvas, boolean bitmapCache) {
        super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
    }

    protected Paint getJointsPaint() {

        // Copied once with fill style and no path effect so handles are solid discs; the colour is
        // re-synced on every call because the draw paint's colour may change later.
        if( jointsPaint == null ) {
            jointsPaint = new Paint(super.getDrawPaint());
            jointsPaint.setStyle(Paint.Style.FILL);
            jointsPaint.setPathEffect(null);
        }
        jointsPaint.setColor(super.getDrawPaint().getColor());
        return jointsPaint;
    }

    @Override
    protected void drawShape(float width, float height) {

        super.drawShape(width, height);

        if (super.getModelObjectView().isSelected()) {

            float jointSize = 5;

            final RenderingContext renderingContext = super.getDiagramView().getRenderingContext();
            // Below scale 1 the radius grows inversely: scale 0.5 gives 10, while scale 1 or more
            // keeps 5.
            if( renderingContext.getScale() < 1. ) {
                jointSize /= renderingContext.getScale();
            }

            final float cx = width/2;
            final float cy = height/2;

            final Canvas canvas = super.getCanvas();
            final Paint jointsPaint = getJointsPaint();
            canvas.drawCircle(0, 0, jointSize, jointsPaint);
            canvas.drawCircle(width, 0, jointSize, jointsPaint);
            canvas.drawCircle(width, height, jointSize, jointsPaint);
            canvas.drawCircle(0, height, jointSize, jointsPaint);

            canvas.drawCircle(cx, 0, jointSize, jointsPaint);
            canvas.drawCircle(cx, height, jointSize, jointsPaint);
            canvas.drawCircle(width, cy, jointSize, jointsPaint);
            canvas.drawCircle(0, cy, jointSize, jointsPaint);
        }
    }

    @Override
    public GeometryRect measure() {
        // The cast requires an ObjectView; the returned rect is the view's own geometry, changed
        // in place.
        final GeometryRect geometry = ((ObjectView) super.getModelObjectView()).getGeometry();
        final GeometryRect measuredSize = super.getContentContainer().measure(geometry.getWidth(), geometry.getHeight());
        // Content measuring 80×30 with an initial size of 120×40 yields 120×40; content of 150×30
        // yields 150×40.
        geometry.setWidth(Math.max(measuredSize.getWidth(), getInitialWidth()));
        geometry.setHeight(Math.max(measuredSize.getHeight(), getInitialHeight()));
        return geometry;
    }
}
