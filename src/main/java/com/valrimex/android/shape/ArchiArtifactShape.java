/*
 * Sets up a square-cornered rectangular shape whose content part is made by
 * PartFactory.createArchiArtifactPart, with line flags derived from the view's line style.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.part.DrawingPart;
import com.valrimex.android.part.PartFactory;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.android.view.ValriMexResizableView;

public class ArchiArtifactShape extends RectangularShapeWithImagePart {

	public ArchiArtifactShape(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, 
			float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
		// SOLID maps to 1; every other line style maps to 2.
		super.setLineFlags(umlObjectView.getLineStyle()== ValriMexResizableView.LineStyle.SOLID? 1 : 2);
		super.setRectangularShapeFlags(FLAG_CORNERS_SQUARED);
	}

	@Override
    protected DrawingPart getDrawingPart(final Paint drawPaint, final Paint fillPaint, final AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider) {
    	
        // The factory is rebuilt per call from the canvas provider argument, the diagram's
        // rendering context and this shape.
        final PartFactory partFactory = new PartFactory(canvasProvider, super.getDiagramView().getRenderingContext(), this);
        // Casts the model view to AndroidModelObjectView, forwards the diagram's shading setting
        // and uses drawPaint for both paint arguments.
        return partFactory.createArchiArtifactPart((AndroidModelObjectView) super.getModelObjectView(), 
        			super.getDiagramView().isShadeObjects(), 5, 5, 5, 0, drawPaint, drawPaint);
    }

}
