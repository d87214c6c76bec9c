/*
 * Adds selection handles and a minimum size to the rectangular shape. drawShape draws the parent
 * outline and content, then, while the model view is selected, adds eight solid circles on the
 * bounding box corners and edge midpoints. measure overrides the parent's, so
 * AbstractRectangularShape.getIntersection also tests against the enlarged geometry written back
 * into the model view.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.ValriMexObjectView;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

public abstract class AbstractResizableRectangularShape extends AbstractRectangularShape {

    private Paint jointsPaint;

    public AbstractResizableRectangularShape(ValriMexObjectView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, 
    		float initialHeight, Canvas canvas, boolean bitmapCache) {
        super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
    }
    
    protected Paint getJointsPaint() {
    	
    	// Created lazily as a filled copy of the draw paint with its path effect removed; only the
    	// colour is refreshed on later calls.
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
            // At scale 0.25 the radius becomes 20; scales of 1 and above leave it at 5.
            if( renderingContext.getScale() < 1. ) {
            	jointSize /= renderingContext.getScale();
            }

            // Midpoints for the four edge handles, in the same local coordinates as the outline.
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
    	// Requires the model view to be an ObjectView; the geometry is mutated, not copied.
    	final GeometryRect geometry = ((ObjectView)super.getModelObjectView()).getGeometry();
        final GeometryRect measuredSize = super.getContentContainer().measure(geometry.getWidth(), geometry.getHeight());
        // Each side takes the larger of the content size and the initial size, e.g. content 60×90
        // with initial 100×50 gives 100×90.
        geometry.setWidth(Math.max(measuredSize.getWidth(), getInitialWidth()));
        geometry.setHeight(Math.max(measuredSize.getHeight(), getInitialHeight()));
        return geometry;
	}

}
