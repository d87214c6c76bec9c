/*
 * Draws a five-sided send or receive outline and finds where a line from outside meets it. The
 * mode field, SEND unless changed, selects both the path made by getShapePath and the edge list
 * walked by getIntersection, so the two must change together. drawShape paints fill, border and an
 * optional outer shadow, then always renders the content container. The path is in local
 * coordinates from (0,0), while getIntersection offsets the same points by the geometry's x and y.
 */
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

public abstract class AbstractSendOrReceiveShape extends AbstractAndroidObjectShape {

    protected enum Mode { SEND, RECEIVE }

    private boolean drawShadow;
    private boolean drawBaseShape;

    /**
     * With a null mode neither branch runs in getShapePath or getIntersection: the path is empty
     * and the intersection falls back to the centre.
     */
    private Mode mode;

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public AbstractSendOrReceiveShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
        super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
        this.drawShadow = diagramView.isDrawShadows();
        drawBaseShape = true;
        mode = Mode.SEND;
    }
    
    protected Path getShapePath(float width, float height) {

        // For width 90 and height 60 these give cx1=30, cx2=60 and cy=30.
        final float cx1 = width/3;
        final float cx2 = 2*width/3;
        final float cy = height/2;

        final Path fillPath = new Path();
        fillPath.moveTo(0, 0);
        // In the 90×60 example SEND traces (0,0), (60,0), (90,30), (60,60), (0,60): a box ending
        // in a point on the right.
        if (mode == Mode.SEND) {

            fillPath.lineTo(cx2, 0);
            fillPath.lineTo(width, cy);
            fillPath.lineTo(cx2, height);
            fillPath.lineTo(0, height);

        } else if (mode == Mode.RECEIVE) {

            // In the same example RECEIVE traces (0,0), (90,0), (90,60), (0,60), (30,30): a full
            // box with a notch cut into its left side.
            fillPath.lineTo(width, 0);
            fillPath.lineTo(width, height);
            fillPath.lineTo(0, height);
            fillPath.lineTo(cx1, cy);
        }

        // Closing adds the final edge back to (0,0).
        fillPath.close();
        return fillPath;
    }

    @Override
    protected void drawShape(float width, float height) {

        final Canvas canvas = super.getCanvas();

        final Path fillPath = getShapePath(width, height);
        final Paint fillPaint = super.getFillPaint(width);
        
        if( drawBaseShape ) {
	        canvas.drawPath(fillPath, fillPaint);
	        canvas.drawPath(fillPath, super.getBorderDrawPaint());
	
	        // Needs both the per-shape flag and the diagram's live setting.
	        if (drawShadow && super.getDiagramView().isDrawShadows()) {
	            canvas.save();
	            // The clip excludes the shape's interior, so only the blur outside the outline is
	            // visible; restore removes the clip before the content is rendered.
	            canvas.clipPath(fillPath, Region.Op.DIFFERENCE);
	            final Paint shadowPaint = super.getShadowPaint();
	            shadowPaint.setShadowLayer(6, 0, 0, 0xFF000000);
	            canvas.drawPath(fillPath, shadowPaint);
	            canvas.restore();
	        }
        }
        
        // Content renders whether or not the base outline was drawn.
        super.getContentContainer().render(width, height);
    }

    @Override
    public GeometryPoint getIntersection(float pX, float pY) {

        // Calls the parent's measure() directly, so an override in a subclass is not used here.
        final GeometryRect geometry = super.measure();

        final float centerX = geometry.getX()+geometry.getWidth()/2;
        final float centerY = geometry.getY()+geometry.getHeight()/2;

        final float p1x = geometry.getX();
        final float p1y = geometry.getY();
        final float p2x = geometry.getX();
        final float p2y = geometry.getY()+geometry.getHeight();
        final float p3x = geometry.getX()+geometry.getWidth();
        final float p3y = geometry.getY();
        final float p4x = geometry.getX()+geometry.getWidth();
        final float p4y = geometry.getY()+geometry.getHeight();

        // For x=10 and width 90 these are 40 and 70, the notch and tip x positions in diagram
        // coordinates.
        final float cx1 = p1x+geometry.getWidth()/3; /// point 5
        final float cx2 = p1x+2*geometry.getWidth()/3; /// point 6
        final float cy = p1y+geometry.getHeight()/2; /// point 7

        // Edges are tested in the same order the outline is drawn from the top-left; the first one
        // GeometryUtils reports as crossed by the line from the centre to (pX, pY) is returned.
        if (mode == Mode.SEND) { // 5 points

            if(GeometryUtils.linesIntersect(p1x,p1y,cx2,p1y, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(p1x,p1y,cx2,p1y, centerX, centerY, pX, pY);
            } else if(GeometryUtils.linesIntersect(cx2,p1y,p4x,cy, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(cx2,p1y,p4x,cy, centerX, centerY, pX, pY);
            } else if(GeometryUtils.linesIntersect(p4x,cy,cx2,p4y, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(p4x,cy,cx2,p4y, centerX, centerY, pX, pY);
            } else if(GeometryUtils.linesIntersect(cx2,p4y,p2x,p2y, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(cx2,p4y,p2x,p2y, centerX, centerY, pX, pY);
            } else if(GeometryUtils.linesIntersect(p2x,p2y,p1x,p1y, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(p2x,p2y,p1x,p1y, centerX, centerY, pX, pY);
            }

        } else if (mode == Mode.RECEIVE) { // 5 points

            if(GeometryUtils.linesIntersect(p1x,p1y,p3x,p3y, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(p1x,p1y,p3x,p3y, centerX, centerY, pX, pY);
            } else if(GeometryUtils.linesIntersect(p3x,p3y,p4x,p4y, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(p3x,p3y,p4x,p4y, centerX, centerY, pX, pY);
            } else if(GeometryUtils.linesIntersect(p4x,p4y,p2x,p2y, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(p4x,p4y,p2x,p2y, centerX, centerY, pX, pY);
            } else if(GeometryUtils.linesIntersect(p2x,p2y,cx1,cy, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(p2x,p2y,cx1,cy, centerX, centerY, pX, pY);
            } else if(GeometryUtils.linesIntersect(cx1,cy,p1x,p1y, centerX, centerY, pX, pY)) {
                return GeometryUtils.getLineLineIntersection(cx1,cy,p1x,p1y, centerX, centerY, pX, pY);
            }
        }

        // Used when no edge matched, including a null mode.
        return new GeometryPoint(centerX, centerY);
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
