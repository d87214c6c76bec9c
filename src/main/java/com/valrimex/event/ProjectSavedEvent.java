package com.valrimex.event;

/**
 * Event indicating that project saving has finished, successfully or with an error.
 */
public class ProjectSavedEvent {
    private Throwable error;

    /**
     * @param error
     *     the failure of the save, or <tt>null</tt> if the project was saved
     */
    public ProjectSavedEvent(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * Is true when the event carries an error.
     */
    public boolean isError() {
        return error != null;
    }
}
