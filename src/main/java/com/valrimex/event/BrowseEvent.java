/*
 * Holds a browse request as four values fixed in the constructor and read back through getters.
 * Nothing is checked, so either string may be null or empty.
 */
package com.valrimex.event;

public class BrowseEvent {

    boolean forResult;
    private boolean onlySupportedObjects;
    private String objectUuid;
    private String searchString;

    /**
     * The object UUID is kept as a plain string and never parsed here, so its format is not
     * checked.
     */
    public BrowseEvent(boolean forResult, boolean onlySupportedObjects, String objectUuid, String searchString) {
        this.forResult = forResult;
        this.onlySupportedObjects = onlySupportedObjects;
        this.objectUuid = objectUuid;
        this.searchString = searchString;
    }

    public boolean isForResult() {
        return forResult;
    }

    public boolean isOnlySupportedObjects() {
        return onlySupportedObjects;
    }

    public String getObjectUuid() {
        return objectUuid;
    }

    public String getSearchString() {
        return searchString;
    }
}
