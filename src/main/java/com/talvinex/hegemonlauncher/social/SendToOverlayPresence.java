/*
 * Keeps one process-wide movie internal id in a static field, read and written through a static
 * getter and setter.
 */
package com.talvinex.hegemonlauncher.social;

public final class SendToOverlayPresence {
    public static final SendToOverlayPresence INSTANCE = new SendToOverlayPresence();
    public static final int $stable = 8;
    /**
     * volatile makes a value set on one thread visible to later reads on others; it is null until
     * first set.
     */
    private static volatile String movieInternalId;

    private SendToOverlayPresence() {
    }

    public static String getMovieInternalId() {
        return movieInternalId;
    }

    public static void setMovieInternalId(String movieInternalId) {
        SendToOverlayPresence.movieInternalId = movieInternalId;
    }
}
