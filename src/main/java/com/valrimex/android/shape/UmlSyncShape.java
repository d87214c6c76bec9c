/*
 * Draws a synchronization marker: a filled, outlined circle with an eight-spoked star through its
 * center. measure reports a fixed size at the object's current position.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexObjectView;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

public class UmlSyncShape extends AbstractEllipticShape {

    public UmlSyncShape(final ValriMexObjectView umlObjectView, final ValriMexDiagramView umlDiagramView,
                             final float initialWidth, final float initialHeight,
                             final Canvas canvas, final boolean handObjectDrawn) {
        super(umlObjectView, umlDiagramView, initialWidth, initialHeight, canvas, handObjectDrawn);
    }

    @Override
    protected void drawShape(final float width, final float height) {
        Canvas canvas = super.getCanvas();

        Paint paint = super.getDrawPaint();
        Paint fillPaint = super.getFillPaint();
        float newCx = width/2;
        float newCy = height/2;
        // The radius comes from the width alone, so a 60 by 40 shape gets radius 30, and the
        // circle reaches past its top and bottom.
        float radius = width/2;
        final float r = 15.0f;

        canvas.drawCircle(newCx, newCy, radius, fillPaint);
        canvas.drawCircle(newCx, newCy, radius, getBorderDrawPaint());

        // This changes the stroke width of the paint returned by getDrawPaint itself, not of a
        // copy.
        paint.setStrokeWidth(2.0f);
        // The diagonals run r = 15 each way along both axes, while the vertical and horizontal
        // spokes reach 1.5 × 15 = 22.5 from the center, so they extend past the diagonals.
        canvas.drawLine(newCx - r, newCy - r, newCx + r, newCy + r, paint);
        canvas.drawLine(newCx - r, newCy + r, newCx + r, newCy - r, paint);

        canvas.drawLine(newCx, newCy - (float)(1.5 * r), newCx, newCy + (float)(1.5 * r), paint);
        canvas.drawLine(newCx - (float)(1.5 * r), newCy, newCx + (float)(1.5 * r), newCy, paint);
    }

    @Override
    public GeometryRect measure() {
        // The position comes from the current object geometry, but the width and height are always
        // the initial ones, so the reported size ignores the geometry's own size.
        final ObjectView objectView = (ObjectView) super.getModelObjectView();
        final GeometryRect objectGeometry = objectView.getGeometry();
        return new GeometryRect(objectGeometry.getX(), objectGeometry.getY(), super.getInitialWidth(), super.getInitialHeight());
    }

}
