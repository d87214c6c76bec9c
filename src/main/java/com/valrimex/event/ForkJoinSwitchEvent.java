package com.valrimex.event;

import com.valrimex.android.view.ValriMexObjectView;

/**
 * Event used to request switching the specified fork/join view.
 */
public class ForkJoinSwitchEvent {

    private ValriMexObjectView view;

    /**
     * Stores the view reference as given; null is not checked here.
     */
    public ForkJoinSwitchEvent(ValriMexObjectView view) {
        this.view = view;
    }

    public ValriMexObjectView getView() {
        return view;
    }
}
