package com.valrimex.event;

import com.syrolia.view.ModelObjectView;

/**
 * Event used to request connecting the specified object view.
 */
public class ConnectRequestEvent {

    private ModelObjectView umlObjectView;

    /**
     * The view is kept as given; a null view is not rejected here.
     */
    public ConnectRequestEvent(ModelObjectView umlObjectView) {
        this.umlObjectView = umlObjectView;
    }

    public ModelObjectView getUmlObjectView() {
        return umlObjectView;
    }
}
