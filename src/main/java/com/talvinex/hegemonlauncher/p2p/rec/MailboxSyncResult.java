/*
 * Holds the three counts from one sync round.
 */
package com.talvinex.hegemonlauncher.p2p.rec;

/** Rezultatul unei runde de sync. */
public final class MailboxSyncResult {
    private final int envelopesReceived;
    private final int delivered;
    private final int tombstonesReceived;

    /**
     * All three counts are stored as given, with no range checks.
     */
    public MailboxSyncResult(int envelopesReceived, int delivered, int tombstonesReceived) {
        this.envelopesReceived = envelopesReceived;
        this.delivered = delivered;
        this.tombstonesReceived = tombstonesReceived;
    }
}
