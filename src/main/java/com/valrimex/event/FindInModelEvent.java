package com.valrimex.event;

import java.util.UUID;

/**
 * Event which requests finding and displaying an object in the model browser.
 */
public class FindInModelEvent {

    private UUID uuid;

    public FindInModelEvent(UUID uuid) {
        // Fails fast on null so every handler can rely on getUuid never returning null.
        if (uuid == null) {
            throw new IllegalArgumentException(UUID.class.getSimpleName() + " object reference is null");
        }
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
