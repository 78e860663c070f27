package com.talvinex.hegemonlauncher.p2p.db

/**
 * Data access for the mailbox tables: envelopes, tombstones, inbox, outbox, skin inbox and skin
 * outbox. cutoff and now parameters are millisecond times; kind and state are integer codes.
 */
interface MailboxDao {
    // Envelopes
    suspend fun insertEnvelope(envelope: MailboxEnvelopeEntity)
    suspend fun findEnvelope(idHex: String): MailboxEnvelopeEntity?
    suspend fun listEnvelopes(): List<MailboxEnvelopeEntity>
    suspend fun deleteEnvelope(idHex: String)
    /** Number of relayed (not own) envelopes. */
    suspend fun countRelayEnvelopes(): Int
    /** Total size of relayed envelopes. */
    suspend fun relayBytes(): Long
    /** Drops the [count] oldest relayed envelopes. */
    suspend fun deleteOldestRelay(count: Int)
    suspend fun pruneEnvelopes(nowMillis: Long)

    // Tombstones
    suspend fun insertTombstone(tombstone: MailboxTombstoneEntity)
    suspend fun tombstonesFor(envelopeIdHex: String): List<MailboxTombstoneEntity>
    suspend fun listTombstones(): List<MailboxTombstoneEntity>
    suspend fun countTombstones(): Int
    suspend fun deleteTombstone(envelopeIdHex: String, kind: Int)
    suspend fun pruneTombstones(nowMillis: Long)

    // Inbox
    suspend fun insertInbox(inbox: InboxEntity)
    suspend fun findInbox(idHex: String): InboxEntity?
    suspend fun listInbox(): List<InboxEntity>
    suspend fun countInboxFrom(senderUserHex: String, sinceMillis: Long): Int
    suspend fun setInboxState(state: Int, idHex: String)
    suspend fun markInboxRetracted(idHex: String)
    suspend fun markSeenSent(idHex: String)
    suspend fun pruneInbox(cutoffMillis: Long)

    // Skin inbox
    suspend fun insertSkinInbox(skinInbox: SkinInboxEntity)
    suspend fun findSkinInbox(idHex: String): SkinInboxEntity?
    suspend fun listSkinInbox(): List<SkinInboxEntity>
    suspend fun countSkinInboxFrom(senderUserHex: String, sinceMillis: Long): Int
    suspend fun setSkinInboxState(state: Int, idHex: String)
    suspend fun markSkinInboxRetracted(idHex: String)
    suspend fun pruneSkinInbox(cutoffMillis: Long)

    // Outbox
    suspend fun insertOutbox(outbox: OutboxEntity)
    suspend fun findOutbox(idHex: String): OutboxEntity?
    suspend fun listOutbox(): List<OutboxEntity>
    suspend fun listOutboxTo(targetUserHex: String): List<OutboxEntity>
    suspend fun countOutboxSince(sinceMillis: Long): Int
    suspend fun setOutboxState(state: Int, idHex: String)

    // Skin outbox
    suspend fun insertSkinOutbox(skinOutbox: SkinOutboxEntity)
    suspend fun findSkinOutbox(idHex: String): SkinOutboxEntity?
    suspend fun listSkinOutbox(): List<SkinOutboxEntity>
    suspend fun listSkinOutboxTo(targetUserHex: String): List<SkinOutboxEntity>
    suspend fun countSkinOutboxSince(sinceMillis: Long): Int
    suspend fun setSkinOutboxState(state: Int, idHex: String)
}
