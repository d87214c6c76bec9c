/*
 * Base for UML parts drawn on an Android canvas. It keeps the canvas provider, the fill and border
 * paints, and the owning shape for subclasses. drawBorder frames the measured area with lines
 * whose thickness comes from the part's margins.
 */
package com.valrimex.android.part;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.part.AbstractUmlPart;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

public abstract class AbstractAndroidUmlPart extends AbstractUmlPart {

    private AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider;
    private Paint paint;
    private Paint borderPaint;
    private AbstractAndroidObjectShape shape;

    protected AbstractAndroidUmlPart(AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider, Paint paint, Paint borderPaint, RenderingContext rc, AbstractAndroidObjectShape shape) {
        super(rc);

        this.canvasProvider  = canvasProvider;
        this.paint           = paint;
        this.borderPaint     = borderPaint;
        this.shape           = shape;
    }

    /**
     * The canvas is fetched from the provider at draw time, not stored, so each draw uses whatever
     * canvas is current.
     */
    protected AbstractAndroidUmlContentContainer.CanvasProvider getCanvasProvider() {
        return canvasProvider;
    }

    protected Paint getPaint() {
        return paint;
    }

    protected AbstractAndroidObjectShape getShape() {
        return shape;
    }

    /**
     * Each side is drawn with a stroke as thick as its own margin. The right edge sits at ml + w -
     * mr, so with w 100 and both margins 2 it lands at x 100. The border paint is shared, so its
     * stroke width is saved and put back at the end.
     */
    protected void drawBorder(GeometryRect measure) {

        Canvas canvas = canvasProvider.getProvidedCanvas();

        float oldStrokeWidth = borderPaint.getStrokeWidth();
        float w = measure.getWidth();
        float h = measure.getHeight();
        float ml = super.getMarginLeft();
        float mr = super.getMarginRight();
        float mt = super.getMarginTop();
        float mb = super.getMarginBottom();

        borderPaint.setStrokeWidth(super.getMarginLeft()); // left
        canvas.drawLine(ml, mt, ml, mt + h - mb, borderPaint);

        borderPaint.setStrokeWidth(super.getMarginRight());  // right
        canvas.drawLine(ml + w - mr, mt, ml + w - mr, mt + h - mb, borderPaint);

        borderPaint.setStrokeWidth(super.getMarginTop()); // up
        canvas.drawLine(ml, mt, ml + w - mr, mt, borderPaint);

        borderPaint.setStrokeWidth(super.getMarginBottom()); // down
        canvas.drawLine(ml, mt + h - mb, ml + w - mr, mt + h - mb, borderPaint);

        borderPaint.setStrokeWidth(oldStrokeWidth);
    }



}
