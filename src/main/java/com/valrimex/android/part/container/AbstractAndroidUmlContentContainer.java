package com.valrimex.android.part.container;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrimex.part.AbstractUmlPartsContainer;
import com.syrolia.shape.ObjectShape;

/**
 * Derived classes can define Android-specific container rendering/layout parts.
 */
public abstract class AbstractAndroidUmlContentContainer extends AbstractUmlPartsContainer {

    /**
     * Supplies the Android-specific {@link android.graphics.Canvas} the UML part-container renders on
     */
    public interface CanvasProvider {

        /**
         * Get the canvas to draw on
         * @return the {@link android.graphics.Canvas}
         */
        public Canvas getProvidedCanvas();
    }

    /**
     * The {@link CanvasProvider} interface reference
     */
    private CanvasProvider canvasProvider;

    /**
     * The {@link Paint} which is not {@code null}
     */
    private Paint paint;

    /**
     * The class constructor
     * @param canvasProvider the {@link CanvasProvider}
     * @param paint the {@link Paint}
     * @param modelObjectView the object shape passed to the parent container
     */
    protected AbstractAndroidUmlContentContainer(
            CanvasProvider canvasProvider,
            Paint paint,
            ObjectShape modelObjectView) {
        // The paint is validated by setPaint, so a null paint makes this constructor throw a
        // RuntimeException; a null canvas provider is accepted and only fails when a container
        // asks it for a canvas.
        super(modelObjectView);
        setCanvasProvider(canvasProvider);
        setPaint(paint);
    }

    protected CanvasProvider getCanvasProvider() {
        return canvasProvider;
    }

    protected void setCanvasProvider(CanvasProvider canvasProvider) {
        this.canvasProvider = canvasProvider;
    }

    protected Paint getPaint() {
        return paint;
    }

    /**
     * Set the {@link Paint} for all drawings by this container. The paint reference parameter should not be {@code null}
     * @param paint the {@link Paint}
     */
    protected void setPaint(Paint paint) {
        // Every drawing by this container uses this paint, so a null reference is rejected here
        // instead of failing later during rendering.
        if (paint == null) {
            throw new RuntimeException("Paint object reference is null");
        }
        this.paint = paint;
    }
}
