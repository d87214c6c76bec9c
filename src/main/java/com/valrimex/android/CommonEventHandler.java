/*
 * Moves the active diagram's viewport by the event's deltas whenever a MoveViewportEvent is posted
 * on a Guava EventBus this handler is registered with.
 */
package com.valrimex.android;

import com.google.common.eventbus.Subscribe;
import com.valrimex.android.app.App;
import com.valrimex.event.MoveViewportEvent;

/**
 * A class which handles events appearing in many diagrams.
 */
public class CommonEventHandler {
    
    @Subscribe
    public void onMoveViewport(MoveViewportEvent event) {
        ValriMexDiagramView view = App.getInstance().getCurrentProject().getActiveDiagramView();
        view.moveViewport(event.getDeltaX(), event.getDeltaY());
    }
}
