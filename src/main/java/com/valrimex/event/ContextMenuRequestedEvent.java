package com.valrimex.event;

import com.syrolia.view.ModelObjectView;

/**
 * Event used to request context menu on the specified model object view.
 */
public class ContextMenuRequestedEvent {

    private ModelObjectView modelObjectView;

    /**
     * The constructor accepts any view reference, including null, and stores that same reference.
     */
    public ContextMenuRequestedEvent(ModelObjectView modelObjectView) {
        this.modelObjectView = modelObjectView;
    }

    public ModelObjectView getModelObjectView() {
        return modelObjectView;
    }
}
