package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.utils.GeometryUtils;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Base class for diamond-shaped object views
 */
public abstract class AbstractDiamondShape extends AbstractAndroidObjectShape {

    /**
     * Set to {@code true} to draw shadow
     */
    private boolean drawShadow;

    /**
     * {@code True} if the base shape should be drawn (default value). This flag can be used to disable
     * default behavior
     */
    private boolean drawBaseShape;

    public AbstractDiamondShape(
            ValriMexObjectView umlObjectView,
            ValriMexDiagramView diagramView,
            float initialWidth,
            float initialHeight,
            Canvas canvas,
            boolean bitmapCache) {
        super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
        // Defaults to the diagram setting. drawShape checks the diagram flag again on each draw,
        // so a shadow needs both flags set.
        this.drawShadow = diagramView.isDrawShadows();
        this.drawBaseShape = true;
    }

    /**
     * Creates a path object according to the specified width and height values
     */
    protected Path getShapePath(float width, float height) {
        // The corners sit at the edge midpoints, e.g. 100 by 60 gives (50,0), (100,30), (50,60),
        // (0,30).
        Path p = new Path();
        float cx2 = width / 2.0f;
        float cy2 = height / 2.0f;
        p.moveTo(cx2, 0.0f);
        p.lineTo(width, cy2);
        p.lineTo(cx2, height);
        p.lineTo(0.0f, cy2);
        p.close();
        return p;
    }

    /**
     * Draws the diamond paths and the content according to the specified width and height values
     */
    @Override
    protected void drawShape(float width, float height) {
        Canvas canvas = super.getCanvas();
        Path shapePath = getShapePath(width, height);
        Paint fillPaint = super.getFillPaint(width);

        // With drawBaseShape false, fill, border and shadow are skipped, but the content container
        // is still rendered and must be set.
        if (drawBaseShape) {
            // Draws the background using appropriate fill color
            canvas.drawPath(shapePath, fillPaint);

            // Draws the border using appropriate draw color
            canvas.drawPath(shapePath, super.getBorderDrawPaint());

            if (drawShadow && super.getDiagramView().isDrawShadows()) {
                // Draws the shadow for the object
                canvas.save();
                // The DIFFERENCE clip excludes the diamond interior, so only the blur outside the
                // border is drawn over the fill.
                canvas.clipPath(shapePath, Region.Op.DIFFERENCE);
                Paint shadowPaint = super.getShadowPaint();
                shadowPaint.setShadowLayer(AbstractAndroidShape.SHADOW_WIDTH, 0.0f, 0.0f, 0xFF000000);
                canvas.drawPath(shapePath, shadowPaint);
                canvas.restore();
            }
        }

        // Renders the contents of this object using the same canvas
        super.getContentContainer().render(width, height);
    }

    @Override
    public GeometryPoint getIntersection(float x, float y) {
        // The segment runs from the center to (x, y). The four edges are tested clockwise from the
        // top, and the first crossing is returned. For a 100 by 60 shape at the origin, the target
        // (200,100) hits the lower right edge at (78.125, 43.125). A target inside the diamond
        // crosses no edge and returns the center.
        GeometryRect shapeSize = super.measure();
        float cx = shapeSize.getX() + shapeSize.getWidth() / 2;
        float cy = shapeSize.getY() + shapeSize.getHeight() / 2;

        float top = shapeSize.getY();
        float left = shapeSize.getX();
        float bottom = shapeSize.getY() + shapeSize.getHeight();
        float right = shapeSize.getX() + shapeSize.getWidth();
        float midX = left + shapeSize.getWidth() / 2;
        float midY = top + shapeSize.getHeight() / 2;

        if (GeometryUtils.linesIntersect(midX, top, right, midY, cx, cy, x, y)) {
            return GeometryUtils.getLineLineIntersection(midX, top, right, midY, cx, cy, x, y);
        }

        if (GeometryUtils.linesIntersect(right, midY, midX, bottom, cx, cy, x, y)) {
            return GeometryUtils.getLineLineIntersection(right, midY, midX, bottom, cx, cy, x, y);
        }

        if (GeometryUtils.linesIntersect(midX, bottom, left, midY, cx, cy, x, y)) {
            return GeometryUtils.getLineLineIntersection(midX, bottom, left, midY, cx, cy, x, y);
        }

        if (GeometryUtils.linesIntersect(left, midY, midX, top, cx, cy, x, y)) {
            return GeometryUtils.getLineLineIntersection(left, midY, midX, top, cx, cy, x, y);
        }

        return new GeometryPoint(cx, cy);
    }

    public boolean isDrawShadow() {
        return drawShadow;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    protected boolean isDrawBaseShape() {
        return drawBaseShape;
    }

    protected void setDrawBaseShape(boolean drawBaseShape) {
        this.drawBaseShape = drawBaseShape;
    }
}
