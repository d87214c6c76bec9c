package com.valrimex.android.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.valrimex.android.ValriMexDiagramView;
import com.valrimex.android.view.AndroidModelObjectView;
import com.valrimex.utils.LogUtils;
import com.syrolia.part.container.ContentContainer;
import com.syrolia.render.RenderingContext;
import com.syrolia.shape.ObjectShape;
import com.syrolia.view.ObjectView;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Not much going on here. Derived classes must add simple shapes and text contents to this general shape
 */
public abstract class AbstractAndroidObjectShape extends AbstractAndroidShape implements ObjectShape {

    /**
     * The content container
     */
    private ContentContainer contentContainer = null;

    /**
     * The initial width with which the shape was created
     */
    private float initialWidth;

    /**
     * The initial height with which the shape was created
     */
    private float initialHeight;

    /**
     * The object bitmap that is used for faster drawing of unchanged shapes
     */
    private Bitmap bitmap;

    /**
     * The real system canvas
     */
    private Canvas realCanvas;

    /**
     * Paint object for drawing borders of this shape
     */
    private Paint borderDrawPaint;

    /**
     * Paint object for drawing the background of the model object view
     */
    private Paint fillPaint;

    /**
     * The class constructor
     * @param diagramView the diagram view
     * @param umlObjectView the Android-specific UML model object view with which the object is associated
     * @param initialWidth initial shape width
     * @param initialHeight initial shape height
     */
    protected AbstractAndroidObjectShape(
            AndroidModelObjectView umlObjectView,
            ValriMexDiagramView diagramView,
            float initialWidth,
            float initialHeight,
            Canvas canvas,
            boolean bitmapCache) {
        // The initial size is validated first, so zero or negative values throw before any canvas
        // is stored.
        super(umlObjectView, diagramView);
        setInitialWidth(initialWidth);
        setInitialHeight(initialHeight);
        // realCanvas keeps the on-screen canvas even after render swaps the shape canvas for an
        // offscreen one.
        realCanvas = canvas;
        setBitmapCache(bitmapCache);
        super.setCanvas(canvas);
    }

    /**
     * The flag indicating that this model object view should buffer its content into bitmap
     */
    private boolean bitmapCache;
    public synchronized boolean isBitmapCache() {
        return bitmapCache;
    }
    public synchronized void setBitmapCache(boolean value) {
        this.bitmapCache = value;
    }

    @Override
    public ContentContainer getContentContainer() {
        return contentContainer;
    }

    @Override
    public void setContentContainer(ContentContainer contentContainer) {
        this.contentContainer = contentContainer;
    }

    @Override
    public float getInitialWidth() {
        return initialWidth;
    }

    @Override
    public void setInitialWidth(float initialWidth) {
        if (initialWidth <= 0) {
            throw new IllegalArgumentException("Zero or negative initial width is not allowed");
        }

        this.initialWidth = initialWidth;
    }

    @Override
    public float getInitialHeight() {
        return initialHeight;
    }

    @Override
    public void setInitialHeight(float initialHeight) {
        if (initialHeight <= 0) {
            throw new IllegalArgumentException("Zero or negative initial height is not allowed");
        }

        this.initialHeight = initialHeight;
    }

    /**
     * Frees the cached bitmap. The next cached render creates a new bitmap and draws the shape
     * again. Until then the old pixels are reused unchanged.
     */
    public void reset() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public GeometryRect measure() {
        // The position comes from the geometry, but the size comes from the content container. The
        // content container must be set before this is called.
        GeometryRect g = ((ObjectView)super.getModelObjectView()).getGeometry();
        GeometryRect measuredContainer = contentContainer.measure(g.getWidth(), g.getHeight());
        return new GeometryRect(g.getX(), g.getY(), measuredContainer.getWidth(), measuredContainer.getHeight());
    }

    /**
     * Create a bitmap object buffered content of this shape
     */
    private void createBitmap(Canvas canvas, GeometryRect measure) {
        // Bitmap size example: width 100, height 50, scale 2, not selected gives (100+12)*2 = 224
        // by (50+12)*2 = 124 pixels. When selected, selectionWidth is 4/2 = 2, giving 232 by 128.
        RenderingContext rc = super.getDiagramView().getRenderingContext();
        float scale = rc.getScale();
        float selectionWidth = 0.0f;
        if (super.getModelObjectView().isSelected()) {
            selectionWidth = SELECTION_LINE_WIDTH / scale;
        }
        // Bitmap leaves room for the shadow and the selection border
        bitmap = Bitmap.createBitmap(
                (int)((measure.getWidth() + SHADOW_WIDTH * 2 + 2 * selectionWidth) * scale),
                (int)((measure.getHeight() + SHADOW_WIDTH * 2 + selectionWidth) * scale),
                Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            throw new RuntimeException("Null bitmap");
        }
        // setBitmap resets the canvas matrix, so it comes before the scale and the translate.
        canvas.setBitmap(bitmap);
        // Scaling comes before the translate, so the SHADOW_WIDTH margin is in shape units and
        // drawShape works in unscaled sizes.
        canvas.scale(scale, scale);
        canvas.translate(SHADOW_WIDTH, SHADOW_WIDTH);
    }

    @Override
    public void render() {
        // The measured object size may become different from the specified one in the geometry
        // rectangle: content with its separators may get larger than the specified geometry
        // rectangle.
        // In this case resize the rendered object size in the geometry rectangle on the fly
        GeometryRect measure = measure();
        // The geometry is overwritten with the measured size before drawing, so later measure and
        // intersection calls see the size that is actually drawn.
        ObjectView uov = (ObjectView)super.getModelObjectView();
        GeometryRect g = uov.getGeometry();
        RenderingContext rc = super.getDiagramView().getRenderingContext();

        // We need to resize model object view since the actual size of the content or initial size
        // may differ from the one defined in uov.getGeometry().
        uov.setGeometry(new GeometryRect(g.getX(), g.getY(), measure.getWidth(), measure.getHeight()));

        if (bitmapCache) {
            // The offscreen canvas is created once and reused on later cached renders.
            if (super.getCanvas() == null || super.getCanvas() == realCanvas) {
                super.setCanvas(new Canvas());
            }

            // Creating a bitmap, if needed
            if (bitmap == null) {
                // The shape is drawn only when the bitmap is new.
                createBitmap(super.getCanvas(), measure);

                // Draw this shape
                drawShape(measure.getWidth(), measure.getHeight());
            } else {
                // A cached bitmap is reused without redrawing, so content or selection changes
                // stay invisible until reset.
                super.getCanvas().setBitmap(bitmap);
            }

            // Now draw this shape on real canvas
            float scale = rc.getScale();
            // Moves back by the larger of 4 and 6, i.e. 6. This matches the SHADOW_WIDTH margin
            // inside the bitmap.
            float shift = Math.max(SELECTION_LINE_WIDTH, SHADOW_WIDTH);
            realCanvas.save();
            realCanvas.translate(
                    rc.getViewportX(g.getX() - shift),
                    rc.getViewportY(g.getY() - shift));
            // Drawing errors are logged rather than thrown, so restore below still runs and save
            // and restore stay balanced.
            try {
                if (bitmap != null) {
                    // The destination size divides by scale, e.g. a 224 pixel bitmap at scale 2
                    // covers 112 units; the null source rect takes the whole bitmap.
                    realCanvas.drawBitmap(
                            bitmap,
                            null,
                            new RectF(
                                    0.0f,
                                    0.0f,
                                    bitmap.getWidth() / scale,
                                    bitmap.getHeight() / scale),
                            null);
                }
            } catch (Throwable t) {
                LogUtils.error(t);
            }

            realCanvas.restore();
        } else {
            // Without the cache the shape draws directly on the real canvas at its viewport
            // position.
            super.setCanvas(realCanvas);

            Canvas canvas = super.getCanvas();

            canvas.save();
            canvas.translate(
                    rc.getViewportX(g.getX()),
                    rc.getViewportY(g.getY()));

            drawShape(measure.getWidth(), measure.getHeight());
            canvas.restore();
        }
    }

    /**
     * Draws the shape on the current canvas
     * @param width the actual shape width
     * @param height the actual shape height
     */
    protected abstract void drawShape(float width, float height);

    /**
     * Get scaled selection line width
     * @param scale recalculating selection line width according to the specified scale
     */
    protected float getScaledSelectionLineWidth(float scale) {
        // Below scale 1 the width grows so the line stays visible, e.g. scale 0.5 gives 8. At
        // scale 1 or more it stays 4.
        if (scale < 1.0f) {
            return SELECTION_LINE_WIDTH / scale;
        }
        return SELECTION_LINE_WIDTH;
    }

    /**
     * Get the paint object for drawing border stroke values
     */
    protected Paint getBorderDrawPaint() {
        // The border paint is copied from the draw paint once. Stroke width and dash start from the
        // draw paint on each call; the width widens for a selected or focused view, and the dash is
        // set only for a focused, unselected one.
        if (borderDrawPaint == null) {
            borderDrawPaint = new Paint(super.getDrawPaint());
        }
        borderDrawPaint.setStrokeWidth(super.getDrawPaint().getStrokeWidth());
        borderDrawPaint.setPathEffect(super.getDrawPaint().getPathEffect());
        float scale = super.getDiagramView().getRenderingContext().getScale();
        float strokeWidth = getScaledSelectionLineWidth(scale);
        if (super.getModelObjectView().isSelected()) {
            borderDrawPaint.setStrokeWidth(strokeWidth);
        } else {
            if (super.getModelObjectView().isFocused()) {
                borderDrawPaint.setStrokeWidth(strokeWidth);
                borderDrawPaint.setPathEffect(new DashPathEffect(new float[] { 10, 5 }, 0));
            }
        }
        return borderDrawPaint;
    }

    protected Paint getFillPaint(float width) {
        // The fill paint and its gradient are built once, using the width from the first call. A
        // white fill shades from white to gray 160; other colors shade from white to the fill
        // color.
        if (fillPaint == null) {
            fillPaint = new Paint(super.getFillPaint());
            if (super.getDiagramView().isShadeObjects()) {
                if (fillPaint.getColor() == Color.WHITE) {
                    Shader shader = new LinearGradient(0, 0, width, 0, Color.WHITE, Color.rgb(160, 160, 160), Shader.TileMode.CLAMP);
                    fillPaint.setShader(shader);
                } else {
                    Shader shader = new LinearGradient(0, 0, width, 0, Color.WHITE, fillPaint.getColor(), Shader.TileMode.CLAMP);
                    fillPaint.setShader(shader);
                }
            }
        }
        return fillPaint;
    }
}
