/*
 * Declares forty mailbox operations over envelopes, inbox, outbox, skin inbox, skin outbox and
 * tombstones. Each takes a continuation last and returns Object. Keys are hex strings, kind is an
 * int, and time limits are longs.
 */
package com.talvinex.hegemonlauncher.p2p.db;

public interface MailboxDao {
    Object getInboxByPeer(String userKeyHex, t9.c_2 continuation);

    Object insertEnvelope(MailboxEnvelopeEntity envelope, t9.c_2 continuation);

    Object insertInbox(InboxEntity inbox, r9.c_2 continuation);

    Object insertOutbox(OutboxEntity outbox, t9.c_2 continuation);

    Object deleteOutboxOf(String userKeyHex, t9.c_2 continuation);

    Object deleteInboxOf(String userKeyHex, t9.c_2 continuation);

    Object insertSkinInbox(SkinInboxEntity skinInbox, r9.c_2 continuation);

    Object deleteSkinOf(String userKeyHex, t9.c_2 continuation);

    Object deleteOutboxOlderThan(long cutoffMillis, r9.c_2 continuation);

    Object getInboxTombstone(String envelopeIdHex, t9.c_2 continuation);

    Object getOutboxItem(String envelopeIdHex, t9.c_2 continuation);

    Object deleteInboxOlderThan(long cutoffMillis, r9.c_2 continuation);

    Object getAllEnvelopes(r9.c_2 continuation);

    Object getAllInbox(r9.c_2 continuation);

    Object getAllOutbox(r9.c_2 continuation);

    Object getOutboxRecipient(String idHex, t9.c_2 continuation);

    Object getTombstoneFor(String envelopeIdHex, t9.c_2 continuation);

    Object insertTombstone(MailboxTombstoneEntity tombstone, t9.c_2 continuation);

    /**
     * Takes only the int kind, with no key to narrow the delete.
     */
    Object deleteEnvelopesByKind(int kind, r9.c_2 continuation);

    Object deleteInboxFrom(String fromKeyHex, r9.c_2 continuation);

    Object getEnvelopeById(String idHex, r9.c_2 continuation);

    Object countInbox(r9.c_2 continuation);

    Object deleteTombstonesOlderThan(long cutoffMillis, r9.c_2 continuation);

    /**
     * kind comes before the key here and in getSkinInbox, getSkinInboxByKind and getSkinOutbox, so
     * callers must pass the int first.
     */
    Object deleteSkinInboxByKind(int kind, String fromKeyHex, t9.c_2 continuation);

    Object getPendingInbox(String fromKeyHex, r9.c_2 continuation);

    Object insertSkinOutbox(SkinOutboxEntity skinOutbox, r9.c_2 continuation);

    Object clearOutbox(r9.c_2 continuation);

    /**
     * Takes the key before the time, unlike the deletes that take only a cutoff.
     */
    Object deleteSkinBefore(String userKeyHex, long nowMillis, r9.c_2 continuation);

    Object clearSkinInbox(r9.c_2 continuation);

    Object deleteAllTombstones(r9.c_2 continuation);

    Object deleteInboxFor(String userKeyHex, r9.c_2 continuation);

    Object deleteTombstonesBefore(long cutoffMillis, r9.c_2 continuation);

    Object deleteInboxBefore(String fromKeyHex, long cutoffMillis, r9.c_2 continuation);

    Object deleteEnvelopesBefore(long cutoffMillis, r9.c_2 continuation);

    Object getSkinInbox(int kind, String fromKeyHex, t9.c_2 continuation);

    Object getSkinInboxByKind(int kind, String userKeyHex, t9.c_2 continuation);

    Object getSkinOutbox(int kind, String fromKeyHex, r9.c_2 continuation);

    Object deleteSkinOutboxOlderThan(long cutoffMillis, r9.c_2 continuation);

    Object clearInbox(r9.c_2 continuation);

    Object clearEnvelopes(t9.c_2 continuation);
}
