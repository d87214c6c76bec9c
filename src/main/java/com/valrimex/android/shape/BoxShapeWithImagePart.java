/*
 * Adds an image part to the 3D box shape. The ResizableBoxShape constructor first builds the text
 * container, and this constructor then calls prepareContent. That method takes the same container
 * back and inserts the subclass's drawing part at its front. Subclasses supply the part through
 * getDrawingPart, which runs during construction, before any subclass field initialisers.
 */
package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.part.DrawingPart;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.view.ValriMexResizableView;
import com.syrolia.part.Part;
import com.syrolia.part.container.ContentContainer;

import java.util.List;

/**
 * Resizable box shape, type of {@link com.syrolia.view.ObjectView}.
 * This class acts as container for image and text data of its {@link ValriMexResizableView}.
 */
public abstract class BoxShapeWithImagePart extends ResizableBoxShape {
	
	public BoxShapeWithImagePart(ValriMexResizableView umlObjectView, ValriMexDiagramView diagramView, float initialWidth, float initialHeight, Canvas canvas, boolean bitmapCache) {
		super(umlObjectView, diagramView, initialWidth, initialHeight, canvas, bitmapCache);
		
		// Line flags are 1 for SOLID, otherwise 2.
		super.setLineFlags(umlObjectView.getLineStyle() == ValriMexResizableView.LineStyle.SOLID ? 1 : 2);
		
		// The container returned is the one the superclass already holds, now with the image part
		// first, and it is set back on the shape.
		ContentContainer c = prepareContent();
		super.setContentContainer(c);
	}

    /**
     * Gets drawing part of object.
     */
    protected abstract DrawingPart getDrawingPart(Paint drawPaint, Paint fillPaint, AbstractAndroidUmlContentContainer.CanvasProvider cp);

    /**
     * Reuses the existing container rather than creating one, so the gap, stereotype and name
     * parts built by ResizableBoxShape stay after the image part.
     */
    protected ContentContainer prepareContent() {
        AbstractAndroidUmlContentContainer.CanvasProvider cp = new AbstractAndroidUmlContentContainer.CanvasProvider() {
            public Canvas getProvidedCanvas() {
                // Resolves the canvas each time it is asked, so parts draw on whatever canvas the
                // shape holds at render time.
                return BoxShapeWithImagePart.this.getCanvas();
            }
        };

        ContentContainer cc = super.getContentContainer();
        final List<Part> parts = cc.getParts();

        Paint drawPaint = super.getDrawPaint();
        Paint fillPaint = super.getFillPaint();

        DrawingPart drawingPart = getDrawingPart(drawPaint, fillPaint, cp);
        if (null != drawingPart) {
            // Top and right margins of 25 apply only in the box variant;
            // RectangularShapeWithImagePart adds the part without margins.
            drawingPart.setMarginTop(25);
            drawingPart.setMarginRight(25);
        }
        // A null part leaves the container with only its text parts; index 0 puts the image before
        // the leading gap part.
        if (null != drawingPart)
            parts.add(0, drawingPart);

        return cc;
    }

}
