/*
 * Draws a scaled-down map of the whole diagram with the current viewport marked as a rectangle,
 * and lets touches move that viewport. setDiagramView must come first: it takes the diagram's
 * bounding box and the shared RenderingContext and widens the box to include the viewport.
 * Measuring then fits the box into the parent while keeping its aspect ratio, drawing renders the
 * map bitmap lazily through a posted task, and touch events write the new viewport origin straight
 * into the RenderingContext the diagram view also uses. Releasing the touch notifies the
 * LifecycleListener.
 */
package com.valrimex.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.valrimex.android.render.ValriMexRenderer;
import com.valrimex.utils.AndroidUtils;
import com.valrimex.utils.DrawUtils;
import com.syrolia.render.RenderingContext;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Draws scaled version of full UML diagram allows to select visible part of the
 * diagram (stored in the rendering context).
 *
 * It is highly dependent on DiagramView model object.
 */
public class DiagramImageView extends ImageView {

    /**
     * Supplies the diagram, grid flag and RenderingContext; createDiagramBitmap temporarily
     * changes its grid flag and restores it.
     */
    private ValriMexDiagramView diagramView;

    /**
     * Rectangle to place diagram in, adjusted by increasing size of viewport
     */
    private GeometryRect bbox;

    /**
     * Viewport of DiagramImageView
     */
    private RenderingContext rc;

    private Bitmap bitmap;

    private Paint rectDrawPaint;
    private Paint rectFillPaint;

    private float height;
    private float width;
    /**
     * Map pixels per diagram unit, the smaller of the horizontal and vertical fit factors.
     */
    private float mapScale;

    /**
     * Once set it stays set; onDraw and any pending bitmap task then do nothing.
     */
    private boolean finishing = false;
    private LifecycleListener listener;

    /**
     * Called when the user lifts the finger after placing the viewport.
     */
    public static interface LifecycleListener {
        void onViewportSet();
    }

    // =============================================================================

    public DiagramImageView(Context context) {
        this(context, null);
    }

    // =============================================================================

    /**
     * This constructor is used by LayoutInflater
     */
    public DiagramImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // =============================================================================

    public DiagramImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // =============================================================================

    public void setLifecycleListener(LifecycleListener listener) {
        this.listener = listener;
    }

    // =============================================================================

    private void enhanceBoundingBox() {
        // extend bounding box so that it contains the viewport
        float newX = Math.min(bbox.getX(), rc.getViewportOriginX());
        float newY = Math.min(bbox.getY(), rc.getViewportOriginY());
        float newX2 = Math.max(bbox.getX() + bbox.getWidth(), rc.getViewportOriginX() + rc.getViewportWidth() / rc.getScale());
        float newY2 = Math.max(bbox.getY() + bbox.getHeight(), rc.getViewportOriginY() + rc.getViewportHeight() / rc.getScale());
        bbox.setX(newX);
        bbox.setY(newY);
        bbox.setWidth(newX2 - newX);
        bbox.setHeight(newY2 - newY);
    }

    // =============================================================================

    public void setDiagramView(ValriMexDiagramView diagramView) {
        this.diagramView = diagramView;

        // A fresh bounding box is taken on each call; onMeasure reads bbox, so setDiagramView must
        // run before the first layout pass.
        this.bbox = this.diagramView.getDiagram().getBoundingBox(30.0f);
        this.rc = this.diagramView.getRenderingContext();

        rectDrawPaint = new Paint();
        rectDrawPaint.setColor(AndroidUtils.getOpposedColor(this.diagramView.getBackgroundColor()));
        rectDrawPaint.setStyle(Paint.Style.STROKE);
        rectDrawPaint.setStrokeWidth(2.0f);

        rectFillPaint = new Paint();
        rectFillPaint.setColor(Color.parseColor("#80413839"));
        rectFillPaint.setStyle(Paint.Style.FILL);

        enhanceBoundingBox();
        // Dropping the old bitmap makes the next onDraw render a map for the new bounding box.
        recycle();
    }

    // =============================================================================

    private void calculateMetrics(int width, int height) {
        float scaleFactorX = (float) width / bbox.getWidth();
        float scaleFactorY = (float) height / bbox.getHeight();
        // Taking the smaller factor makes the whole box fit: a 300x200 view and a 600x200 box give
        // factors 0.5 and 1, so mapScale is 0.5 and the map is 300x100.
        mapScale = (scaleFactorX <= scaleFactorY) ? scaleFactorX : scaleFactorY;
        this.width = (mapScale * bbox.getWidth());
        this.height = (mapScale * bbox.getHeight());
    }

    // =============================================================================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are used, whatever the measure mode, so the view claims the largest box
        // with the diagram's aspect ratio that fits them.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        calculateMetrics(parentWidth, parentHeight);
        super.onMeasure(MeasureSpec.makeMeasureSpec(Math.round(width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(height), MeasureSpec.EXACTLY));
    }

    // =============================================================================

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Recomputed for the size actually assigned, which may differ from the one measured.
        calculateMetrics(w, h);

        recycle();
        createDiagramBitmap();
    }

    // =============================================================================

    private void drawViewport(Canvas canvas) {
        GeometryRect viewScaledRect = rc.getViewportScaledRect();
        // Converts the viewport from diagram units to map pixels: subtract the box origin, then
        // multiply by mapScale.
        float x1 = (viewScaledRect.getX() - bbox.getX()) * mapScale;
        float x2 = (viewScaledRect.getX() - bbox.getX() + viewScaledRect.getWidth()) * mapScale;
        float y1 = (viewScaledRect.getY() - bbox.getY()) * mapScale;
        float y2 = (viewScaledRect.getY() - bbox.getY() + viewScaledRect.getHeight()) * mapScale;
        // Fill first, then the outline on top.
        canvas.drawRect(x1, y1, x2, y2, rectFillPaint);
        canvas.drawRect(x1, y1, x2, y2, rectDrawPaint);
    }

    // =============================================================================

    /**
     * Draws scaled diagram and returns Bitmap of it.
     */
    private Bitmap createDiagramBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // save viewport rect to restore it after rendering
        GeometryRect savedRect = rc.getViewportUnscaledRect();

        ValriMexRenderer r = new ValriMexRenderer();
        boolean oldShowGrid = diagramView.isShowGrid();
        float oldScale = rc.getScale();
        // Scale 1 with the viewport set to the whole box, plus the canvas scaled by mapScale,
        // makes the renderer draw the full diagram into the bitmap size.
        rc.setScale(1.0f);
        rc.setViewportUnscaledRect(bbox);
        diagramView.setShowGrid(false);
        canvas.scale(mapScale, mapScale);
        r.setCanvas(canvas);
        r.render(diagramView, true, null, false, null, false);
        // mark all views as dirty
        diagramView.getDiagram().setAllViewsDirty();
        // restore state of diagram view
        rc.setViewportUnscaledRect(savedRect);
        // Restoring grid and scale returns the shared context to the state the main diagram view
        // uses.
        diagramView.setShowGrid(oldShowGrid);
        rc.setScale(oldScale);
        return bitmap;
    }

    // =============================================================================

    @Override
    protected void onDraw(Canvas canvas) {
        if (finishing) {
            return;
        }
        // With no bitmap yet, a placeholder text is drawn and the expensive rendering is posted to
        // the UI thread's queue, so the text appears on screen before the work starts.
        if (bitmap == null) {
            Paint p = new Paint();
            String text = super.getContext().getString(R.string.creating_map);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.WHITE);
            p.setTextSize(DrawUtils.pxs(12.0f));
            p.setShadowLayer(DrawUtils.pxs(1.0f), 0, 0, Color.BLACK);
            float len = p.measureText(text);

            canvas.drawText(text, (width - len) / 2.0f, height / 2.0f, p);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because setFinishing may have been called after this task was
                    // posted.
                    if (finishing) {
                        return;
                    }
                    bitmap = createDiagramBitmap();
                    // Triggers another onDraw, which now takes the bitmap branch.
                    DiagramImageView.this.invalidate();
                }
            });
        } else {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            drawViewport(canvas);
        }
    }

    // =============================================================================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                placeViewport(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                done();
                break;
        }
        // Consuming every event keeps the following MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    // =============================================================================

    /**
     * Moves viewport of model so that it is centered on the touched point.
     *
     * @param x touch point x
     * @param y touch point y
     */
    private void placeViewport(float x, float y) {
        // Maps x back to diagram units, then subtracts half the viewport width in units. E.g.
        // x=50, mapScale 0.5, bbox x -30, viewport 400 px at scale 2: 100-30-100 = -30.
        rc.setViewportOriginX(x / mapScale + bbox.getX() - rc.getViewportWidth() / rc.getScale()
                / 2.0f);
        rc.setViewportOriginY(y / mapScale + bbox.getY() - rc.getViewportHeight() / rc.getScale()
                / 2.0f);
        diagramView.resetCenter();
        // Redraws only the rectangle; the cached bitmap is kept.
        invalidate();
    }

    // =============================================================================

    private void done() {
        if (listener != null) {
            listener.onViewportSet();
        }
    }

    // =============================================================================

    /**
     * Destroys bitmap to free memory.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            // Nulled so onDraw knows to build a new bitmap instead of drawing a recycled one.
            bitmap = null;
        }
    }

    // =============================================================================

    /**
     * Informs view that system is in finishing state
     */
    public void setFinishing() {
        this.finishing = true;
        recycle();
    }

    // =============================================================================

}
