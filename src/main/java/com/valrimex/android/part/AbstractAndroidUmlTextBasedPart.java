/*
 * Base for parts that draw one line of text. Style setters clear a cached decorated paint, which
 * is rebuilt on next use from the base paint plus bold, italics, size and shadow. setText stores
 * the text, passes it through getEllipsizedString, and measures its bounds with that paint.
 * measure() and render() use those bounds for size, horizontal alignment and baseline.
 */
package com.valrimex.android.part;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.valrimex.android.app.App;
import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.utils.AndroidUtils;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

public abstract class AbstractAndroidUmlTextBasedPart extends AbstractAndroidUmlPart {

    public static final int ALIGN_LEFT   = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT  = 3;

    private static final int DEFAULT_TEXT_SIZE_DPS = 12;
    private static final int DEFAULT_SHADOW_RADIUS_DPS = 1;
    private static final int DEFAULT_SHADOW_DX_DPS = 0;
    private static final int DEFAULT_SHADOW_DY_DPS = 0;

    /**
     * One of the ALIGN_ constants; it picks the branch in getTextXOffsetDps.
     */
    private int alignment = ALIGN_LEFT;

    private String text;
    private String ellipsizedText;
    private Rect measuredTextRect;
    /**
     * Computed once on the first measure() call. Nothing in this class clears it, so text or size
     * changes after that do not change the reported size.
     */
    private GeometryRect measure;

    private boolean bold;
    private boolean italics;
    private boolean underlined;
    private int textSize;
    private boolean shadow;
    private int shadowRadius;
    private int shadowDx;
    private int shadowDy;

    /**
     * A lazily built copy of the base paint; null means it must be rebuilt.
     */
    private Paint decoratedPaint;


    protected AbstractAndroidUmlTextBasedPart(AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider, Paint paint, Paint borderPaint, RenderingContext rc, AbstractAndroidObjectShape shape) {
        super(canvasProvider, paint, borderPaint, rc, shape);
        init();
    }

    /**
     * The delegated constructor has already run init(), so setText measures at the default size of
     * 12. The second init() only rewrites the same defaults.
     */
    protected AbstractAndroidUmlTextBasedPart(String text, AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider, Paint paint, Paint borderPaint, RenderingContext rc, AbstractAndroidObjectShape shape) {
        this(canvasProvider, paint, borderPaint, rc, shape);
        setText(text);
        init();
    }

    private void init() {
        textSize      = DEFAULT_TEXT_SIZE_DPS;
        shadowRadius  = DEFAULT_SHADOW_RADIUS_DPS;
        shadowDx      = DEFAULT_SHADOW_DX_DPS;
        shadowDy      = DEFAULT_SHADOW_DY_DPS;
    }

    protected String getText() {
        return text;
    }

    /**
     * Stores the pixel bounds of the displayed text relative to its baseline, so top is usually
     * negative.
     */
    private void measureText() {
        measuredTextRect = new Rect();
        Paint p = getDecoratedPaint();
        p.getTextBounds(ellipsizedText, 0, ellipsizedText.length(), measuredTextRect);
        measuredTextRect.top    = measuredTextRect.top;
        measuredTextRect.left   = measuredTextRect.left;
        measuredTextRect.bottom = measuredTextRect.bottom;
        measuredTextRect.right  = measuredTextRect.right;
    }

    /**
     * Size and style setters should run before this, or the stored bounds reflect the old paint.
     * setTextSizeDps re-runs it for that reason.
     */
    protected void setText(String text) {
        this.text = text;
        this.ellipsizedText = getEllipsizedString(this.text, getDecoratedPaint());
        measureText();
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        decoratedPaint = null;
    }

    public boolean isItalics() {
        return italics;
    }

    public void setItalics(boolean italics) {
        this.italics = italics;
        decoratedPaint = null;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        // Underlining is drawn as a separate line in render(), so the paint cache stays valid.
        this.underlined = underlined;
    }

    public int getTextSizeDps() {
        return textSize;
    }

    /**
     * Re-measures the current text with the new size so alignment and baseline match.
     */
    public void setTextSizeDps(int textSize) {
        this.textSize = textSize;
        decoratedPaint = null;
        if (text != null) {
            setText(text);
        }
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        decoratedPaint = null;
    }

    /**
     * Adds the text bounds to the minimal geometry from the superclass. Null or empty text leaves
     * the minimal size.
     */
    @Override
    public GeometryRect measure() {
        if (measure == null) {
            measure = super.createMinimalGeometry();
            if (text != null && !text.equals("")) {
                measure.setWidth(measure.getWidth() + measuredTextRect.width());
                measure.setHeight(measure.getHeight() + measuredTextRect.height());
            }
        }
        return measure;
    }


    /**
     * Bold alone uses fake bold on the current typeface, while bold with italics switches to the
     * default BOLD_ITALIC typeface. The size is applied as the raw textSize value. The shadow is
     * black with radius 1 and no offset.
     */
    protected Paint getDecoratedPaint() {
        if (decoratedPaint == null) {
            decoratedPaint = new Paint(super.getPaint());

            decoratedPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            if (bold || italics) {
                if (bold && italics) {
                    decoratedPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                } else if (bold) {
                    decoratedPaint.setFakeBoldText(true);
                } else {
                    decoratedPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                }
            }
            decoratedPaint.setAntiAlias(true);
            decoratedPaint.setLinearText(true);
            decoratedPaint.setTextSize(textSize);
            if (shadow) {
                decoratedPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.BLACK);
            }
        }

        return decoratedPaint;
    }

    /**
     * Half the display width.
     */
    protected float getMaxTextLength() {
        return AndroidUtils.getDisplayWidth(App.getInstance()) / 2;
    }

    /**
     * Returns the text unchanged here; subclasses can override it to shorten text before it is
     * measured and drawn.
     */
    protected String getEllipsizedString(String s, Paint p) {
        return s;
    }

    /**
     * Left alignment starts at the left margin. With width 100, margins 5 and 5, and text 40 wide,
     * center gives 5 + (100 - 5 - 5 - 40) / 2 = 30, and right gives 100 - 40 - 5 = 55.
     */
    protected float getTextXOffsetDps(float preferredWidth, float preferredHeight) {
        float x;
        x = super.getMarginLeft();
        if (alignment == ALIGN_CENTER) {
            x += (preferredWidth - super.getMarginLeft() - super.getMarginRight() - measuredTextRect.width()) / 2f;
        } else if (alignment == ALIGN_RIGHT) {
            x = preferredWidth - measuredTextRect.width() - super.getMarginRight();
        }
        return x;
    }

    protected Rect getMeasuredTextRectDps() {
        return measuredTextRect;
    }

    @Override
    public void render(float preferredWidthDps, float preferredHeightDps) {
        if (text != null && !text.equals("")) {
            Canvas canvas = super.getCanvasProvider().getProvidedCanvas();
            Paint paint = getDecoratedPaint();
            float textXDps = getTextXOffsetDps(preferredWidthDps, preferredHeightDps);
            // The text's top edge should sit at the top margin. Subtracting the negative bounds
            // top moves the baseline down, so with top -9 and margin 2 the baseline is at 11.
            float textYDps = super.getMarginTop() - measuredTextRect.top;
            canvas.drawText(ellipsizedText, textXDps, textYDps, paint);


            if (underlined) {
                // The underline runs along the bottom of the given area, not under the baseline,
                // and uses the undecorated base paint.
                canvas.drawLine(textXDps, preferredHeightDps, textXDps + measuredTextRect.width(), preferredHeightDps, super.getPaint());
            }
        }
    }
}
