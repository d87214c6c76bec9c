/*
 * Records a touch on a diagram object: the view touched now, the view touched before, the touch
 * point and a flag about diagram modes. All five values are fixed at construction and only read
 * afterwards. Neither view reference is checked for null.
 */
package com.valrimex.event;

import com.syrolia.view.ModelObjectView;

/**
 * Event occurring when an object on the diagram has been touched.
 */
public class ObjectTouchedEvent {
    private ModelObjectView previouslyTouchedView;
    private ModelObjectView touchedView;
    private float touchX;
    private float touchY;
    private boolean affectsDiagramModes;

    /**
     * Delegates to the full constructor with affectsDiagramModes set to true, so callers can turn
     * the flag off only through the five-argument form.
     */
    public ObjectTouchedEvent(ModelObjectView previouslyTouchedView, ModelObjectView touchedView, float touchX, float touchY) {
        this(previouslyTouchedView, touchedView, touchX, touchY, true);
    }

    public ObjectTouchedEvent(ModelObjectView previouslyTouchedView, ModelObjectView touchedView, float touchX, float touchY, boolean affectsDiagramModes) {
        this.previouslyTouchedView = previouslyTouchedView;
        this.touchedView = touchedView;
        this.touchX = touchX;
        this.touchY = touchY;
        this.affectsDiagramModes = affectsDiagramModes;
    }

    public ModelObjectView getPreviouslyTouchedView() {
        return previouslyTouchedView;
    }

    public ModelObjectView getTouchedView() {
        return touchedView;
    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public boolean isAffectsDiagramModes() {
        return affectsDiagramModes;
    }
}
