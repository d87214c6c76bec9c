package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.utils.GeometryUtils;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

import java.util.List;

/**
 * Base class for oval object views whose bounds grow to enclose their content.
 */
public abstract class AbstractEllipticShape extends AbstractAndroidObjectShape {

    /**
     * This is to ensure proper placement of object content not hitting the shape border
     */
    public static final float ELLIPTIC_RATIO = 1.47f;

    public AbstractEllipticShape(
            ValriMexObjectView umlObjectView,
            ValriMexDiagramView diagramView,
            float initialWidth,
            float initialHeight,
            Canvas canvas,
            boolean bitmapCache) {
        super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
    }

    /**
     * The size comes from the initial width and height rather than the current geometry; only the
     * position is taken from the geometry.
     */
    @Override
    public GeometryRect measure() {
        ContentContainer container = super.getContentContainer();
        GeometryRect g = ((ObjectView)super.getModelObjectView()).getGeometry();

        // This code is an important piece to ensure that the elliptic area bounds are large enough
        // to hold this object completely.
        GeometryRect measuredRect = GeometryUtils.getEllipseBounds(
                container.measure(super.getInitialWidth(), super.getInitialHeight()),
                ELLIPTIC_RATIO);
        measuredRect.setX(g.getX());
        measuredRect.setY(g.getY());
        return measuredRect;
    }

    @Override
    protected void drawShape(float width, float height) {
        Canvas canvas = super.getCanvas();
        Paint fillPaint = super.getFillPaint(width);
        RectF oval = new RectF(0, 0, width, height);

        // Draws the background using appropriate fill color
        canvas.drawOval(oval, fillPaint);

        // Draws the border using appropriate draw color
        canvas.drawOval(oval, super.getBorderDrawPaint());

        // Unlike the diamond, only the diagram flag controls the shadow here.
        if (super.getDiagramView().isDrawShadows()) {
            // Draws the shadow for this oval object outside of the oval itself
            canvas.save();
            Path shapePath = new Path();
            Paint shadowPaint = super.getShadowPaint();
            shapePath.addOval(oval, Path.Direction.CW);
            canvas.clipPath(shapePath, Region.Op.DIFFERENCE);
            canvas.drawOval(oval, shadowPaint);
            canvas.restore();
        }

        // Renders the shape content container
        ContentContainer container = super.getContentContainer();
        // A missing content container is allowed here and draws just the oval.
        if (container != null) {
            super.getContentContainer().render(width, height);
        }
    }

    @Override
    public GeometryPoint getIntersection(float x, float y) {
        GeometryRect ellipseBounds = measure();
        List<GeometryPoint> points = GeometryUtils.getEllipseLineIntersection(
                ellipseBounds, x, y);

        // When no intersection is found, the target point itself is returned. Otherwise the
        // crossing nearer to (x, y) is returned, on the side of the ellipse facing the target.
        if (points == null || points.size() == 0) {
            return new GeometryPoint(x, y);
        } else {
            GeometryPoint point1 = points.get(0);
            GeometryPoint point2 = points.get(1);
            float d1 = GeometryUtils.getDistance(point1.getX(), point1.getY(), x, y);
            float d2 = GeometryUtils.getDistance(point2.getX(), point2.getY(), x, y);
            return d1 > d2 ? point2 : point1;
        }
    }
}
