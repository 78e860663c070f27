/*
 * Checked exception that carries only a message.
 */
package com.talvinex.hegemonlauncher.p2p.rec;

/** Eroare la sincronizarea mailbox-ului. */
public final class MailboxSyncException extends Exception {
    public MailboxSyncException(String message) {
        super(message);
    }
}
