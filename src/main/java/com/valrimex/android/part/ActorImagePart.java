/*
 * Draws a UML actor as a stick figure: a head circle, a body line, an arm line and two legs,
 * centered horizontally in the space it is given. Size comes from fixed constants, so the figure
 * does not scale. Selection or focus thickens, and for focus also dashes, the shared paint for
 * this draw only. Shading fills the head with a horizontal gradient.
 */
package com.valrimex.android.part;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;

import com.valrimex.android.part.container.AbstractAndroidUmlContentContainer;
import com.valrimex.android.shape.AbstractAndroidObjectShape;
import com.valrimex.android.view.AndroidModelObjectView;
import com.syrolia.render.RenderingContext;

public class ActorImagePart extends DrawingPart {

    public final static int HEAD_RADIUS = 12;
    public final static int BODY_LENGTH = 30;
    public final static int ARMS_LENGTH = 40;
    public final static int NECK_LENGTH = 10;
    public final static int LEG_SPAN    = 30;
    /**
     * The height of an equilateral triangle with side LEG_SPAN: 30 * 30 * 3 / 4 is 675 exactly in
     * integer math, and its square root is about 25.98.
     */
    public final static float LEGS_HEIGHT   = (float) Math.sqrt(LEG_SPAN * LEG_SPAN * 3 / 4);


    protected ActorImagePart(AndroidModelObjectView modelObjectView, boolean shadeObjects, AbstractAndroidUmlContentContainer.CanvasProvider canvasProvider, Paint paint, Paint borderPaint, RenderingContext rc, AbstractAndroidObjectShape shape) {
        super(modelObjectView, shadeObjects, false, canvasProvider, paint, borderPaint, rc, shape);
        super.setAlignment(ALIGN_CENTER);
    }

    private float getHeadRadius() {
        return HEAD_RADIUS;
    }

    private float getBodyLenght() {
        return BODY_LENGTH;
    }

    private float getArmsLenght() {
        return ARMS_LENGTH;
    }

    private float getNeckLenght() {
        return NECK_LENGTH;
    }

    private float getLegSpan() {
        return LEG_SPAN;
    }

    private float getLegsHeight() {
        return LEGS_HEIGHT;
    }

    @Override
    protected int getDrawingWidth() {
        // The widest of head diameter 24, body 30, leg span 30 and arms 40, which gives 40.
        return Math.round(Math.max(Math.max(Math.max(2 * getHeadRadius(), getBodyLenght()), getLegSpan()), getArmsLenght()));
    }

    @Override
    protected int getDrawingHeight() {
        // Head diameter 24, plus body 30, plus legs about 25.98, rounds to 80.
        return Math.round(2 * getHeadRadius() + getBodyLenght() + getLegsHeight());
    }

    @Override
    protected Path getPath() {
        // No path is supplied; the figure is drawn directly in render().
        return null;
    }

    @Override
    public void render(float preferredWidth, float preferredHeight) {

        Canvas canvas = super.getCanvasProvider().getProvidedCanvas();

        Paint p = super.getPaint();
        // Copied before the stroke is changed, so the head fill keeps the original stroke width
        // and no dash.
        Paint headFillPaint = new Paint(p);

        // The shared paint's stroke width and path effect are restored at the end. Selected or
        // focused figures draw 4 wide.
        float oldStrokeWidth = p.getStrokeWidth();
        PathEffect oldPathEffect = p.getPathEffect();
        float centerX = preferredWidth / 2;
        float marginTop = super.getMarginTop();
        float bodyStart = marginTop + 2 * getHeadRadius();
        float bodyEnd = bodyStart + getBodyLenght();

        if (super.getView().isSelected()) {
            p.setStrokeWidth(4);
        } else if (super.getView().isFocused()) {
            p.setStrokeWidth(4);
            p.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        }
        headFillPaint.setColor(super.getView().getViewStyle().getFillColor());
        headFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        float width = getDrawingWidth();
        if (super.isShadeObjects()) {
            if (headFillPaint.getColor() == Color.WHITE) {
                // A white fill would make a white-to-white gradient invisible, so white heads
                // shade toward gray instead. The gradient spans x 0 to the drawing width.
                Shader shader = new LinearGradient(0, 0, width, 0, Color.WHITE, Color.rgb(160, 160, 160), Shader.TileMode.CLAMP);
                headFillPaint.setShader(shader);
            } else {
                Shader shader = new LinearGradient(0, 0, width, 0, Color.WHITE, headFillPaint.getColor(), Shader.TileMode.CLAMP);
                headFillPaint.setShader(shader);
            }
        }

        float hr = getHeadRadius();
        float al = getArmsLenght();
        float nl = getNeckLenght();
        float ls = getLegSpan();
        float lh = getLegsHeight();

        // The head is drawn twice: first filled with the head paint, then outlined with the line
        // paint.
        canvas.drawCircle(centerX, marginTop + hr, hr, headFillPaint);
        canvas.drawCircle(centerX, marginTop + hr, hr, p);
        canvas.drawLine(centerX, bodyStart, centerX, bodyEnd, p); // body
        // The arms cross the body NECK_LENGTH below the bottom of the head, spanning half their
        // length to each side.
        canvas.drawLine(centerX - al / 2, bodyStart + nl, centerX + al / 2, bodyStart + nl, p); // hands
        canvas.drawLine(centerX, bodyEnd, centerX - ls / 2, bodyEnd + lh, p);  // left leg
        canvas.drawLine(centerX, bodyEnd, centerX + ls / 2, bodyEnd + lh, p);  // right leg

        p.setStrokeWidth(oldStrokeWidth);
        p.setPathEffect(oldPathEffect);

    }
}
