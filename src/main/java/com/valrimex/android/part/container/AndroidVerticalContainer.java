/*
 * Stacks the container's parts top to bottom on the provided canvas, giving each the fixed width
 * and its own measured height; a part's width is never checked.
 */
package com.valrimex.android.part.container;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syrolia.part.Part;
import com.syrolia.shape.ObjectShape;
import com.syrolia.view.geometry.GeometryRect;

/**
 * Simply draw the parts vertically without checking for the parts width
 */
public class AndroidVerticalContainer extends AbstractAndroidUmlContentContainer {

    public AndroidVerticalContainer(
            AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider,
            Paint paint,
            ObjectShape modelObjectPart) {
        super(canvasProvider, paint, modelObjectPart);
    }

    @Override
    public void render(float fixedWidth, float fixedHeight) {
        float y = 0;
        Canvas canvas = super.getCanvasProvider().getProvidedCanvas();
        for (Part part: super.getParts()) {
            GeometryRect rect = part.measure();
            // Save and restore keep each translate local, so y acts as an absolute offset; without
            // them offsets would compound.
            canvas.save();
            canvas.translate(0, y);
            part.render(fixedWidth, rect.getHeight());
            canvas.restore();
            // Heights accumulate: parts of heights 20 and 30 put the third part at y 50.
            y += rect.getHeight();
        }
    }
}
