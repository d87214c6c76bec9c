/*
 * Draws a rectangle-bounded diagram shape and finds where a line from outside meets its border.
 * drawShape builds the outline with getShapePath, paints fill, border and an optional outer
 * shadow, then always renders the content container on top. getIntersection works in diagram
 * coordinates from measure(), which subclasses may override, while the path uses local coordinates
 * starting at (0,0). Corner style comes from a bit field that subclass constructors set through
 * setRectangularShapeFlags.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexObjectView;
import com.valrimex.utils.GeometryUtils;
import com.syrolia.view.geometry.GeometryPoint;
import com.syrolia.view.geometry.GeometryRect;

public abstract class AbstractRectangularShape extends AbstractAndroidObjectShape {

    public static final int FLAG_CORNERS_SQUARED = 0x0001;
    public static final int FLAG_CORNERS_ROUNDED = 0x0002;

    private boolean drawShadow;
    private boolean drawBaseShape;

    /**
     * Bit field of the FLAG_ constants; zero sets neither bit, which gives the square outline.
     */
    private int rectangularShapeFlags;

    public int getRectangularShapeFlags() {
        return rectangularShapeFlags;
    }

    public void setRectangularShapeFlags(int rectangularShapeFlags) {
        this.rectangularShapeFlags = rectangularShapeFlags;
    }

    protected boolean isCornersSuared() {
        return (rectangularShapeFlags & FLAG_CORNERS_SQUARED) == FLAG_CORNERS_SQUARED;
    }

    public boolean isCornersRounded() {
        return (rectangularShapeFlags & FLAG_CORNERS_ROUNDED) == FLAG_CORNERS_ROUNDED;
    }

    /**
     * Builds the outline in local coordinates from (0,0) to (width, height); only the rounded bit
     * changes it, so the squared bit and an empty field produce the same four-sided path.
     */
    protected Path getShapePath(float width, float height) {
        final Path fillPath = new Path();
        if (isCornersRounded()) {
            // Used as both the x and y radius of every corner arc.
            float angle_radius = 20;
            fillPath.addRoundRect(new RectF(0, 0, width, height), angle_radius, angle_radius, Path.Direction.CW);
        } else {
            fillPath.moveTo(0,0);
            fillPath.lineTo(width, 0);
            fillPath.lineTo(width, height);
            fillPath.lineTo(0, height);
            fillPath.close();
        }
        return fillPath;
    }

    @Override
    protected void drawShape(float width, float height) {

        final Canvas canvas = super.getCanvas();

        final Path fillPath = getShapePath(width, height);
        final Paint fillPaint = super.getFillPaint(width);
        
        if (drawBaseShape) {
            canvas.drawPath(fillPath, fillPaint);
            canvas.drawPath(fillPath, super.getBorderDrawPaint());
    
            // Both this shape's flag and the diagram's current setting must be on, so switching
            // shadows off in the diagram hides them even if the constructor copied true.
            if (drawShadow && super.getDiagramView().isDrawShadows()) {
                canvas.save();
                // Clipping to the area outside the outline keeps the blurred shadow from darkening
                // the fill already drawn; save and restore keep this clip away from the content
                // rendered below.
                canvas.clipPath(fillPath, Region.Op.DIFFERENCE);
                final Paint shadowPaint = super.getShadowPaint();
                shadowPaint.setShadowLayer(6, 0, 0, 0xFF000000);
                canvas.drawPath(fillPath, shadowPaint);
                canvas.restore();
            }
        }
        
        // Runs even when drawBaseShape is false, so content still appears without an outline.
        super.getContentContainer().render(width, height);
        
    }

    @Override
    public GeometryPoint getIntersection(float pX, float pY) {

        // Calls the virtual measure(), so an override that enlarges the geometry also moves the
        // edges tested here.
        final GeometryRect geometry = measure();

        final float centerX = geometry.getX()+geometry.getWidth()/2;
        final float centerY = geometry.getY()+geometry.getHeight()/2;

        // For x=10, y=20, width=100, height=50: centre (60,45), p1 (10,20) top-left, p2 (10,70)
        // bottom-left, p3 (110,20) top-right, p4 (110,70) bottom-right.
        final float p1x = geometry.getX();
        final float p1y = geometry.getY();
        final float p2x = geometry.getX();
        final float p2y = geometry.getY()+geometry.getHeight();
        final float p3x = geometry.getX()+geometry.getWidth();
        final float p3y = geometry.getY();
        final float p4x = geometry.getX()+geometry.getWidth();
        final float p4y = geometry.getY()+geometry.getHeight();

        // Edges are tried top, bottom, left, right against the line from the centre to (pX, pY);
        // the first one GeometryUtils reports as crossed gives the result.
        if( GeometryUtils.linesIntersect(p1x,p1y,p3x,p3y, centerX, centerY, pX, pY)) {
            return GeometryUtils.getLineLineIntersection(p1x,p1y,p3x,p3y, centerX, centerY, pX, pY);
        } else if( GeometryUtils.linesIntersect(p4x,p4y,p2x,p2y, centerX, centerY, pX, pY)) {
            return GeometryUtils.getLineLineIntersection(p4x,p4y,p2x,p2y, centerX, centerY, pX, pY);
        } else if( GeometryUtils.linesIntersect(p2x,p2y,p1x,p1y, centerX, centerY, pX, pY)) {
            return GeometryUtils.getLineLineIntersection(p2x,p2y,p1x,p1y, centerX, centerY, pX, pY);
        } else if( GeometryUtils.linesIntersect(p3x,p3y,p4x,p4y, centerX, centerY, pX, pY)) {
            return GeometryUtils.getLineLineIntersection(p3x,p3y,p4x,p4y, centerX, centerY, pX, pY);
        }

        // Fallback when no edge is reported as crossed.
        return new GeometryPoint(centerX, centerY);
    }

    public AbstractRectangularShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight,
                                    Canvas canvas, boolean bitmapCache) {
        super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
        this.drawShadow = diagramView.isDrawShadows();
        drawBaseShape = true;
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
