package com.valrimex.android.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.shape.AbstractUmlShape;

/**
 * The base class for all UML objects displayed on Android
 */
public abstract class AbstractAndroidShape extends AbstractUmlShape {

    /**
     * Draw solid line mask
     */
    public static final int FLAG_LINE_SOLID = 1;

    /**
     * Draw dashed line mask
     */
    public static final int FLAG_LINE_DASHED = 2;

    /**
     * Selection line width
     */
    public static final int SELECTION_LINE_WIDTH = 4;

    /**
     * The shadow width to use
     */
    public static final float SHADOW_WIDTH = 6.0f;

    /**
     * The paint object for the main text
     */
    private Paint mainTextPaint;

    /**
     * The paint object for the text (usually smaller that the main text)
     */
    private Paint textPaint;

    /**
     * The paint object for drawing objects
     */
    private Paint drawPaint;

    /**
     * Paint object for drawing the background of the model object view
     */
    private Paint fillPaint;

    /**
     * The diagram view for which the object shape is used
     */
    private ValriMexDiagramView diagramView;

    /**
     * The only constructor
     * @param diagramView the {@link ValriMexDiagramView}
     * @param umlObjectView the Android-specific UML model object view with which the object is associated
     */
    protected AbstractAndroidShape(AndroidModelObjectView umlObjectView, ValriMexDiagramView diagramView) {
        // The diagram view supplies the rendering context, scale and drawing flags used by the
        // shape subclasses.
        super(umlObjectView);
        this.diagramView = diagramView;
    }

    /**
     * A bitmask of FLAG_LINE_SOLID (1) and FLAG_LINE_DASHED (2); both bits may be set, giving 3.
     */
    private int lineFlags;

    public int getLineFlags() {
        return lineFlags;
    }

    public void setLineFlags(int lineFlags) {
        this.lineFlags = lineFlags;
    }

    public boolean isLineSolid() {
        // True only when the solid bit is set, whatever other bits are set.
        return ((lineFlags & FLAG_LINE_SOLID) == FLAG_LINE_SOLID);
    }

    public boolean isLineDashed() {
        return ((lineFlags & FLAG_LINE_DASHED) == FLAG_LINE_DASHED);
    }

    protected ValriMexDiagramView getDiagramView() {
        return diagramView;
    }

    /**
     * The canvas the shape draws on
     */
    private Canvas canvas;

    protected Canvas getCanvas() {
        return canvas;
    }

    protected void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Instantiates a new paint for drawing main text on Android
     * @return the paint
     */
    protected Paint getMainTextPaint() {
        // Built once, so later style changes to the main text color or size are not picked up.
        // FILL style draws solid glyphs.
        if (mainTextPaint == null) {
            mainTextPaint = new Paint();
            mainTextPaint.setStyle(Paint.Style.FILL);
            mainTextPaint.setAntiAlias(true);
            mainTextPaint.setColor(((AndroidModelObjectView)super.getModelObjectView()).getViewStyle().getMainTextColor());
            mainTextPaint.setTextSize(((AndroidModelObjectView)super.getModelObjectView()).getViewStyle().getMainTextSize());
        }
        return mainTextPaint;
    }

    /**
     * Instantiates a new paint for drawing text on Android
     * @return the paint
     */
    protected Paint getTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(((AndroidModelObjectView)super.getModelObjectView()).getViewStyle().getTextColor());
            textPaint.setTextSize(((AndroidModelObjectView)super.getModelObjectView()).getViewStyle().getTextSize());
        }
        return textPaint;
    }

    /**
     * Instantiates a new paint for drawing objects on Android
     * @return the paint
     */
    protected Paint getDrawPaint() {
        if (drawPaint == null) {
            drawPaint = new Paint();
        }
        // Unlike the other paints, this one is reconfigured on every call, so color and line flag
        // changes take effect. When both flags are set, dashed wins because it is applied last.
        // When neither is set, the previous path effect is kept.
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setTextSize(12.0f);
        drawPaint.setAntiAlias(true);
        drawPaint.setColor(((AndroidModelObjectView)super.getModelObjectView()).getViewStyle().getDrawColor());
        if (isLineSolid()) {
            drawPaint.setPathEffect(null);
        }
        if (isLineDashed()) {
            drawPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
        }
        return drawPaint;
    }

    /**
     * Get the paint object for filling the drawing with color
     */
    protected Paint getFillPaint() {
        // Built once from the view style; later fill color changes are not picked up.
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(((AndroidModelObjectView)super.getModelObjectView()).getViewStyle().getFillColor());
            fillPaint.setStyle(Paint.Style.FILL);
        }
        return fillPaint;
    }

    /**
     * The shadow paint object
     */
    private Paint shadowPaint;

    protected Paint getShadowPaint() {
        if (shadowPaint == null) {
            // A copy of the draw paint taken on the first call, so later changes to the draw paint
            // do not reach it. The shadow is opaque black, radius SHADOW_WIDTH, centered with no
            // offset.
            shadowPaint = new Paint(getDrawPaint());
            shadowPaint.setShadowLayer(SHADOW_WIDTH, 0.0f, 0.0f, 0xFF000000);
        }

        return shadowPaint;
    }
}
