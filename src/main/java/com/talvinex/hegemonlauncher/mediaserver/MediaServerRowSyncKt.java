/*
 * Holds the age limit for syncing rows.
 */
package com.talvinex.hegemonlauncher.mediaserver;

public final class MediaServerRowSyncKt {
    /**
     * 1,209,600,000 ms equals 14 days (14 × 86,400,000 ms).
     */
    private static final long STALE_MS = 1209600000;
}
