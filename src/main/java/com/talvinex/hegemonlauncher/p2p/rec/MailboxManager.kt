/*
 * Keeps a node's mailbox in MailboxDao: it stores, relays, delivers and retracts sealed envelopes,
 * and it exchanges tombstones with peers. Tombstones are of kind 1 (a receipt) or kind 2 (a
 * retraction). Incoming bytes go through ingestEnvelope. An envelope this node can open passes to
 * deliverToMe, which writes inbox or outbox rows and a receipt tombstone; an envelope it cannot
 * open is kept as a relay copy under count and byte caps. Outgoing mail from send, sendSkin and
 * markSeen is sealed with the identity's root key and stored beside an outbox row. Outbox states
 * move from 0 to 1 when a receipt verifies, to 2 on retraction or expiry, and to 3 on a seen
 * notice. The methods that change or bulk-read state share one Mutex.
 */
package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.crypto.SigningKey
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.crypto.toHex
import com.talvinex.hegemonlauncher.p2p.db.InboxEntity
import com.talvinex.hegemonlauncher.p2p.db.MailboxDao
import com.talvinex.hegemonlauncher.p2p.db.MailboxEnvelopeEntity
import com.talvinex.hegemonlauncher.p2p.db.MailboxTombstoneEntity
import com.talvinex.hegemonlauncher.p2p.db.OutboxEntity
import com.talvinex.hegemonlauncher.p2p.db.SkinInboxEntity
import com.talvinex.hegemonlauncher.p2p.db.SkinOutboxEntity
import com.talvinex.hegemonlauncher.p2p.identity.Identity
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

/**
 * 本机邮箱管理器。
 *
 * 收到的信封按以下顺序处理：
 * 1. 检查格式和过期时间；
 * 2. 检查墓碑/重复项；
 * 3. 仅当解封成功后才进入私收件箱；
 * 4. 写入 DAO 之后才返回结果。
 */
class MailboxManager(
    private val dao: MailboxDao,
    private val identity: () -> Identity,
    private val allowedSender: suspend (ByteArray) -> Boolean,
    private val clock: () -> Long = { System.currentTimeMillis() }
) {
    // Mutex is not reentrant, so code holding it calls the unlocked deliverToMe rather than any
    // other locked method.
    private val lock = Mutex()
    // One SecureRandom shared by every Envelope.seal call in markSeen, send and sendSkin.
    private val random = SecureRandom()

    // identity() is called on every use, so a replaced identity takes effect without rebuilding
    // the manager.
    fun signingKey(): SigningKey = identity().root

    /**
     * 摄入收到的信封。动作顺序为：语法 → 过期时间 → 墓碑 → 重复 → 解封升级。
     *
     * Ingests a received envelope. The order is syntax → expiry → tombstone → duplicate → open-and-promote.
     */
    suspend fun ingestEnvelope(bytes: ByteArray): IngestOutcome = lock.withLock {
        // Bytes that do not parse are rejected before any DAO read or write.
        val envelope = Envelope.parse(bytes) ?: return@withLock IngestOutcome.REJECTED
        val now = clock()
        // 过期时间最多允许在 31 天之后
        if (envelope.expiresAtMillis <= now || envelope.expiresAtMillis > now + 2_678_400_000L) {
            return@withLock IngestOutcome.REJECTED
        }
        val idHex = envelope.idHex
        // The envelope is refused as TOMBSTONED only if a stored tombstone proves it: a receipt
        // that verifies against this envelope, or a retraction signed with the envelope's own
        // retract key.
        for (tombstone in dao.tombstonesFor(idHex)) {
            when (tombstone.kind) {
                1 -> {
                    if (Receipt.parse(tombstone.bytes)?.verify(envelope) == true) {
                        return@withLock IngestOutcome.TOMBSTONED
                    }
                }

                2 -> {
                    // A retraction on the wire is exactly 96 bytes: a 32-byte envelope id followed
                    // by 64 more bytes; any other length cannot match.
                    val retraction = if (tombstone.bytes.size == 96) {
                        Retraction(
                            tombstone.bytes.copyOfRange(0, 32),
                            tombstone.bytes.copyOfRange(32, 96)
                        )
                    } else {
                        null
                    }
                    // contentEquals on the null-safe chain gives false when retraction is null;
                    // the explicit null check then lets verify be called on it.
                    if (retraction?.envelopeId.contentEquals(envelope.id) &&
                        retraction != null && retraction.verify(envelope.retractPublicKey)
                    ) {
                        return@withLock IngestOutcome.TOMBSTONED
                    }
                }
            }
            // 无法验证的墓碑被丢弃
            dao.deleteTombstone(idHex, tombstone.kind)
        }
        // The duplicate check follows the tombstone check, so a stored envelope that also has a
        // valid tombstone reports TOMBSTONED, not DUPLICATE.
        if (dao.findEnvelope(idHex) != null) return@withLock IngestOutcome.DUPLICATE

        val key = signingKey()
        // A null result means the envelope is not addressed to this identity, and it falls through
        // to relay storage.
        val mail = envelope.open(key.seed, key.publicKey)
        // Opened mail is not stored as an envelope row; only its inbox or outbox effect and the
        // receipt tombstone are kept.
        if (mail != null) return@withLock deliverToMe(envelope, mail)

        // 继续存储密封转发项；OOM 受转发配额限制。
        // Keep sealed forwards; OOM is prevented by the relay quotas.
        var count = dao.countRelayEnvelopes()
        // At the cap, enough of the oldest relay rows go to leave room for exactly one more: with
        // 300 stored, 1 is deleted; with 305, 6 are deleted.
        if (count >= MAX_RELAY) {
            count = dao.countRelayEnvelopes()
            dao.deleteOldestRelay(count - MAX_RELAY + 1)
        }
        // The oldest relay rows are evicted one at a time until the stored bytes plus this
        // envelope fit in 1_048_576. For example, 1_048_000 stored plus 1_000 new is over, so one
        // row goes. If the new envelope alone exceeds the limit, the loop empties the relay rows
        // and the envelope is still inserted.
        while (dao.countRelayEnvelopes() > 0 && dao.relayBytes() + bytes.size > MAX_RELAY_BYTES) {
            dao.deleteOldestRelay(1)
        }
        // The last flag is false here; envelopes this node seals itself in markSeen, send and
        // sendSkin are stored with true.
        dao.insertEnvelope(
            MailboxEnvelopeEntity(idHex, bytes, envelope.expiresAtMillis, now, false)
        )
        IngestOutcome.STORED
    }

    // Called by ingestEnvelope while it holds the lock, so it takes none itself. Rejection of a
    // REC, SKIN or SEEN item leaves no receipt. Any accepted kind, even a SEEN that matches no
    // outbox row, gets a receipt tombstone and DELIVERED.
    suspend fun deliverToMe(envelope: Envelope, mail: OpenedMail): IngestOutcome {
        val now = clock()
        val sender = mail.sender.toHex()
        when (mail.kind) {
            MailKind.REC -> {
                if (!allowedSender(mail.sender)) return IngestOutcome.REJECTED
                val ref = MovieRef.fromBytes(mail.body) ?: return IngestOutcome.REJECTED
                // Rolling 24-hour limit per sender: with 50 REC items from this sender received
                // since now - DAY_MS, the 51st is rejected.
                if (dao.countInboxFrom(sender, now - DAY_MS) >= INBOX_DAILY_LIMIT) {
                    return IngestOutcome.REJECTED
                }
                dao.insertInbox(
                    InboxEntity(
                        idHex = mail.envelopeId.toHex(),
                        senderUserHex = sender,
                        tmdbId = ref.tmdbId,
                        mediaType = ref.type.code,
                        receivedAtMillis = now,
                        retractPubHex = mail.retractPublicKey.toHex(),
                        state = 0,
                        retracted = false,
                        seenSent = false
                    )
                )
            }

            MailKind.SKIN -> {
                if (!allowedSender(mail.sender)) return IngestOutcome.REJECTED
                val skin = SkinPackage.decode(mail.body) ?: return IngestOutcome.REJECTED
                // Same rolling window as REC, but with the smaller skin limit: the 6th skin from
                // one sender within a day is rejected.
                if (dao.countSkinInboxFrom(sender, now - DAY_MS) >= SKIN_INBOX_DAILY_LIMIT) {
                    return IngestOutcome.REJECTED
                }
                dao.insertSkinInbox(
                    SkinInboxEntity(
                        idHex = mail.envelopeId.toHex(),
                        senderUserHex = sender,
                        name = skin.name,
                        payload = mail.body,
                        receivedAtMillis = now,
                        retractPubHex = mail.retractPublicKey.toHex(),
                        state = 0,
                        retracted = false
                    )
                )
            }

            MailKind.SEEN -> {
                // A SEEN body is the 32-byte id of one of our outbox envelopes, which is what
                // markSeen on the other side puts in it.
                if (!allowedSender(mail.sender) || mail.body.size != 32) return IngestOutcome.REJECTED
                dao.findOutbox(mail.body.toHex())?.let { sent ->
                    // 只有该项的接收者才能把它标为已读（状态 3）
                    if (sent.targetUserHex == sender && sent.state != 2) {
                        dao.setOutboxState(3, sent.idHex)
                    }
                }
            }
        }
        // tombstone 是来自我们的签名证据，不可伪造。
        // The tombstone is signed evidence from us that cannot be forged.
        val identity = signingKey()
        // The signature covers Receipt.domain followed by the envelope id. ingestEnvelope later
        // verifies this same receipt against copies of the envelope that arrive again.
        val receipt = Receipt(
            envelopeId = mail.envelopeId,
            recipientUser = identity.publicKey,
            salt = mail.salt,
            signature = identity.sign(Receipt.domain + mail.envelopeId)
        )
        dao.insertTombstone(
            MailboxTombstoneEntity(
                envelopeIdHex = envelope.idHex,
                kind = 1,
                bytes = receipt.serialize(),
                expiresAtMillis = envelope.expiresAtMillis + DAY_MS
            )
        )
        return IngestOutcome.DELIVERED
    }

    /** 按 ID 取出本地信封的原始字节，受条数和总字节数限制。 */
    suspend fun envelopeBytes(ids: Collection<String>): List<ByteArray> = lock.withLock {
        val out = ArrayList<ByteArray>()
        // At most 500 ids are read and ids not found are skipped. The loop stops at the first
        // envelope larger than the remaining 716_800-byte budget: with sizes 400_000, 400_000 and
        // 10, only the first is returned.
        var budget = MAX_TRANSFER_BYTES
        for (idHex in ids.take(MAX_TRANSFER)) {
            val bytes = dao.findEnvelope(idHex)?.bytes ?: continue
            if (bytes.size > budget) break
            budget -= bytes.size
            out.add(bytes)
        }
        out
    }

    /**
     * 摄入远端传来的墓碑（1 = 回执，2 = 撤回）。只有能被验证或数量未超限的墓碑才会保存。
     */
    suspend fun ingestTombstone(idHex: String, kind: Int, bytes: ByteArray): Boolean = lock.withLock {
        val now = clock()
        // Only kinds 1 and 2 are accepted, and once an id has a tombstone of a kind, the first one
        // stored is kept and later ones are refused.
        if (kind != 1 && kind != 2) return@withLock false
        if (dao.tombstonesFor(idHex).any { it.kind == kind }) return@withLock false
        val envelope = dao.findEnvelope(idHex)?.let { Envelope.parse(it.bytes) }
        val inboxEntry = dao.findInbox(idHex)
        val skinEntry = dao.findSkinInbox(idHex)
        // The tombstone expires one day after the local envelope's expiry, or after now + TTL_MS
        // when no envelope is held: 31 days in that case.
        val expiresAt = (envelope?.expiresAtMillis ?: (now + TTL_MS)) + DAY_MS
        when (kind) {
            1 -> {
                val receipt = Receipt.parse(bytes) ?: return@withLock false
                if (receipt.envelopeId.toHex() != idHex) return@withLock false
                // A verified receipt removes the local copy and moves a pending (state 0) outbox
                // or skin outbox item to delivered (1); items already in 2 or 3 are left alone.
                if (envelope != null) {
                    if (!receipt.verify(envelope)) return@withLock false
                    dao.deleteEnvelope(idHex)
                    val sent = dao.findOutbox(idHex)
                    if (sent != null && sent.state == 0) {
                        dao.setOutboxState(1, idHex)
                    }
                    val sentSkin = dao.findSkinOutbox(idHex)
                    if (sentSkin != null && sentSkin.state == 0) {
                        dao.setSkinOutboxState(1, idHex)
                    }
                } else if (dao.countTombstones() >= MAX_UNVERIFIED_TOMBSTONES) {
                    return@withLock false
                }
            }

            2 -> {
                val retraction = if (bytes.size == 96) {
                    Retraction(
                        bytes.copyOfRange(0, 32),
                        bytes.copyOfRange(32, 96)
                    )
                } else {
                    null
                } ?: return@withLock false
                // The retraction must name the same id it is filed under, so a valid retraction
                // cannot be stored for another envelope.
                if (retraction.envelopeId.toHex() != idHex) return@withLock false
                // Each local copy is checked against its own retract key: the relay envelope's,
                // then the key saved in the inbox or skin inbox row. The first failure refuses the
                // tombstone.
                if (envelope != null) {
                    if (!retraction.verify(envelope.retractPublicKey)) return@withLock false
                    dao.deleteEnvelope(idHex)
                }
                if (inboxEntry != null) {
                    if (!retraction.verify(inboxEntry.retractPubHex.hexToBytes())) return@withLock false
                    dao.markInboxRetracted(idHex)
                }
                if (skinEntry != null) {
                    if (!retraction.verify(skinEntry.retractPubHex.hexToBytes())) return@withLock false
                    dao.markSkinInboxRetracted(idHex)
                }
                // 无法在本地验证的墓碑受数量上限约束
                if (envelope == null && inboxEntry == null && skinEntry == null &&
                    dao.countTombstones() >= MAX_UNVERIFIED_TOMBSTONES
                ) {
                    return@withLock false
                }
            }

            else -> return@withLock true
        }
        // Shared by both kinds, after their checks have passed.
        dao.insertTombstone(
            MailboxTombstoneEntity(
                envelopeIdHex = idHex,
                kind = kind,
                bytes = bytes,
                expiresAtMillis = expiresAt
            )
        )
        true
    }

    /** 列出未过期的信封 ID 以及所有墓碑的 (ID, 类型)。 */
    suspend fun inventory(): MailboxInventory = lock.withLock {
        val now = clock()
        // Expired envelopes not yet pruned are left out, but every stored tombstone is listed
        // regardless of its expiry.
        val ids = dao.listEnvelopes().filter { it.expiresAtMillis > now }.map { it.idHex }
        MailboxInventory(
            ids,
            dao.listTombstones().map { it.envelopeIdHex to it.kind }
        )
    }

    /** 清理过期数据，并把超过有效期仍未送达的发件箱项标为已撤回。 */
    suspend fun maintenance() = lock.withLock {
        val now = clock()
        dao.pruneEnvelopes(now)
        dao.pruneTombstones(now)
        // 60 天
        dao.pruneInbox(now - 5_184_000_000L)
        dao.pruneSkinInbox(now - 5_184_000_000L)
        // Only items still pending (state 0) more than TTL_MS after creation move to 2; delivered
        // (1) and seen (3) items are kept as they are.
        for (entry in dao.listSkinOutbox().filter { it.state == 0 && now - it.createdAtMillis > TTL_MS }) {
            dao.setSkinOutboxState(2, entry.idHex)
        }
        for (entry in dao.listOutbox().filter { it.state == 0 && now - it.createdAtMillis > TTL_MS }) {
            dao.setOutboxState(2, entry.idHex)
        }
    }

    /** 把收件箱项标为已读，并向发送方寄出已读回执。 */
    suspend fun markSeen(idHex: String): Boolean = lock.withLock {
        val inbox = dao.findInbox(idHex) ?: return@withLock false
        // Returns true without sending when a notice already went out, so repeated calls seal at
        // most one SEEN envelope.
        if (inbox.seenSent) return@withLock true
        val identity = signingKey()
        // The body is the inbox item's envelope id; the sender's deliverToMe uses it to find its
        // own outbox row.
        val envelope = Envelope.seal(
            sender = identity,
            recipientUser = inbox.senderUserHex.hexToBytes(),
            kind = MailKind.SEEN,
            body = idHex.hexToBytes(),
            expiresAtMillis = clock() + TTL_MS,
            random = random
        ) ?: return@withLock false
        dao.insertEnvelope(
            MailboxEnvelopeEntity(
                envelope.idHex, envelope.toBytes(), envelope.expiresAtMillis, clock(),
                true
            )
        )
        // Marked only after the envelope row is stored, so a failed seal leaves seenSent false and
        // a later call can retry.
        dao.markSeenSent(idHex)
        true
    }

    // Returns every outbox row, retracted ones included, without taking the lock.
    suspend fun outbox(): List<OutboxEntity> = dao.listOutbox()

    /**
     * 为已发送的影片签署撤回令牌，保存墓碑，删除本地信封并把发件箱项标为已撤回。
     *
     * Signs a retraction for a sent movie, stores the tombstone, deletes the local envelope and
     * marks the outbox item as retracted.
     */
    suspend fun retract(recipientForwardPublicKey: ByteArray, movie: MovieRef): Boolean =
        lock.withLock {
        val peer = recipientForwardPublicKey.toHex()
        // The first outbox row to this peer for the same tmdbId and mediaType that is not already
        // retracted.
        val entry = dao.listOutboxTo(peer)
            .firstOrNull { it.tmdbId == movie.tmdbId && it.mediaType == movie.type.code && it.state != 2 }
            ?: return@withLock false
        // The nonce saved when the envelope was sealed is needed to build the retraction for that
        // envelope.
        val retraction = Retraction.create(
            signingKey(),
            entry.idHex.hexToBytes(),
            entry.nonceHex.hexToBytes()
        )
        // The tombstone is stored before the local envelope is deleted. It expires 31 days after
        // retraction, past the 30-day TTL the envelope was sealed with.
        dao.insertTombstone(
            MailboxTombstoneEntity(
                envelopeIdHex = entry.idHex,
                kind = 2,
                bytes = retraction.toWireBytes(),
                expiresAtMillis = clock() + 2_678_400_000L
            )
        )
        dao.deleteEnvelope(entry.idHex)
        dao.setOutboxState(2, entry.idHex)
        true
    }

    /** 撤回一个已发送的皮肤项目。 */
    suspend fun retractSkin(idHex: String): Boolean = lock.withLock {
        // Unlike retract, the skin outbox row is found by id directly, and a row already in state
        // 2 returns false.
        val entry = dao.findSkinOutbox(idHex)?.takeIf { it.state != 2 } ?: return@withLock false
        val retraction = Retraction.create(
            signingKey(),
            entry.idHex.hexToBytes(),
            entry.nonceHex.hexToBytes()
        )
        dao.insertTombstone(
            MailboxTombstoneEntity(
                envelopeIdHex = entry.idHex,
                kind = 2,
                bytes = retraction.toWireBytes(),
                expiresAtMillis = clock() + 2_678_400_000L
            )
        )
        dao.deleteEnvelope(entry.idHex)
        dao.setSkinOutboxState(2, entry.idHex)
        true
    }

    /**
     * 把影片推荐封装为信封发给接收者，带有去重和每日配额检查。
     *
     * Seals a movie recommendation into an envelope for the recipient, with dedup and daily quota
     * checks.
     */
    suspend fun send(recipientForwardPublicKey: ByteArray, movie: MovieRef): SendResult =
        lock.withLock {
        val peer = recipientForwardPublicKey.toHex()
        val now = clock()
        // The same movie to the same peer counts as already sent within 30 days unless that row
        // was retracted.
        for (row in dao.listOutboxTo(peer)) {
            if (row.tmdbId == movie.tmdbId && row.mediaType == movie.type.code &&
                row.state != 2 && now - row.createdAtMillis < DEDUP_MS
            ) {
                return@withLock SendResult.AlreadySent
            }
        }
        // The 20-per-day quota counts outbox rows to all recipients, not only to this peer.
        if (dao.countOutboxSince(now - DAY_MS) >= DAILY_QUOTA) {
            return@withLock SendResult.QuotaExceeded
        }
        val identity = signingKey()
        // Envelope.seal returning null is reported as InvalidRecipient, and in that case nothing
        // is written.
        val envelope = Envelope.seal(
            sender = identity,
            recipientUser = recipientForwardPublicKey,
            kind = MailKind.REC,
            body = movie.toBytes(),
            expiresAtMillis = now + TTL_MS,
            random = random
        ) ?: return@withLock SendResult.InvalidRecipient
        dao.insertEnvelope(
            MailboxEnvelopeEntity(
                envelope.idHex, envelope.toBytes(), envelope.expiresAtMillis,
                now, true
            )
        )
        dao.insertOutbox(
            OutboxEntity(
                idHex = envelope.idHex,
                nonceHex = envelope.nonce.toHex(),
                targetUserHex = peer,
                tmdbId = movie.tmdbId,
                mediaType = movie.type.code,
                createdAtMillis = now,
                state = 0
            )
        )
        SendResult.Sent(envelope.idHex)
    }

    /** 发送皮肤项目，并进行大小、内容去重和配额检查。 */
    @Throws(NoSuchAlgorithmException::class)
    suspend fun sendSkin(
        recipientForwardPublicKey: ByteArray,
        skin: SkinPackage
    ): SendResult = lock.withLock {
        // A skin that does not encode is reported as TooLarge before any other check.
        val payload = skin.encode() ?: return@withLock SendResult.TooLarge
        val peer = recipientForwardPublicKey.toHex()
        val now = clock()
        // The SHA-256 of the encoded payload is the dedup key, so identical content to the same
        // peer is caught within 30 days whatever its name. getInstance is where
        // NoSuchAlgorithmException can arise.
        val hash = MessageDigest.getInstance("SHA-256").digest(payload).toHex()
        for (row in dao.listSkinOutboxTo(peer)) {
            if (row.contentHashHex == hash && row.state != 2 &&
                now - row.createdAtMillis < DEDUP_MS
            ) {
                return@withLock SendResult.AlreadySent
            }
        }
        // Skin quota: 5 skin sends per rolling day across all recipients.
        if (dao.countSkinOutboxSince(now - DAY_MS) >= SKIN_DAILY_QUOTA) {
            return@withLock SendResult.QuotaExceeded
        }
        val identity = signingKey()
        val envelope = Envelope.seal(
            sender = identity,
            recipientUser = recipientForwardPublicKey,
            kind = MailKind.SKIN,
            body = payload,
            expiresAtMillis = now + TTL_MS,
            random = random
        ) ?: return@withLock SendResult.InvalidRecipient
        dao.insertEnvelope(
            MailboxEnvelopeEntity(
                envelope.idHex, envelope.toBytes(), envelope.expiresAtMillis,
                now, true
            )
        )
        dao.insertSkinOutbox(
            SkinOutboxEntity(
                idHex = envelope.idHex,
                nonceHex = envelope.nonce.toHex(),
                targetUserHex = peer,
                name = SkinPackage.sanitize(skin.name),
                contentHashHex = hash,
                createdAtMillis = now,
                state = 0
            )
        )
        SendResult.Sent(envelope.idHex)
    }

    /** 列出未隐藏且未撤回的收件箱项。 */
    suspend fun inbox(): List<InboxEntity> = dao.listInbox()
        .filter { !it.retracted && it.state != 2 }

    /** 返回该影片发件箱项的状态；不存在或已撤回时为 null。 */
    suspend fun sendState(recipientForwardPublicKey: ByteArray, movie: MovieRef): Int? =
        dao.listOutboxTo(recipientForwardPublicKey.toHex())
            .firstOrNull { it.tmdbId == movie.tmdbId && it.mediaType == movie.type.code }
            ?.state
            ?.takeIf { it != 2 }

    /** 判断某个信封是否已有指定类型的墓碑。 */
    suspend fun hasTombstone(kind: Int, idHex: String): Boolean =
        dao.tombstonesFor(idHex).any { it.kind == kind }

    /** 列出待处理的皮肤收件箱项。 */
    suspend fun skinInbox(): List<SkinInboxEntity> = dao.listSkinInbox()
        .filter { !it.retracted && it.state == 0 }

    /** 获取皮肤邮箱中的一项。 */
    suspend fun skinInboxItem(idHex: String): SkinInboxEntity? = dao.findSkinInbox(idHex)
        ?.takeIf { !it.retracted }

    // Writes the state unchecked and without the lock; state 2 hides the item from inbox().
    suspend fun setInboxState(state: Int, idHex: String) {
        dao.setInboxState(state, idHex)
    }

    /** Sets a skin inbox item's state (1 accepted, 2 declined): it then leaves [skinInbox]. */
    suspend fun onSkinAccepted(state: Int, idHex: String) {
        dao.setSkinInboxState(state, idHex)
    }

    /** 返回给定 (ID, 类型) 对应的墓碑字节；本地没有的项被跳过。 */
    suspend fun tombstoneBytes(
        entries: Collection<Pair<String, Int>>
    ): List<Triple<String, Int, ByteArray>> = lock.withLock {
        // At most 500 pairs are served, and for each one only the first stored tombstone of the
        // requested kind.
        entries.take(MAX_TRANSFER).mapNotNull { (idHex, kind) ->
            dao.tombstonesFor(idHex).firstOrNull { it.kind == kind }?.let {
                Triple(idHex, kind, it.bytes)
            }
        }
    }

    /** 判断本地是否存有该信封。 */
    suspend fun hasEnvelope(idHex: String): Boolean = dao.findEnvelope(idHex) != null

    // DEDUP_MS and TTL_MS are both 30 × 86_400_000. MAX_RELAY_BYTES is 1024 × 1024 and
    // MAX_TRANSFER_BYTES is 700 × 1024.
    companion object {
        const val DAILY_QUOTA = 20
        const val DAY_MS = 86_400_000L
        const val DEDUP_MS = 2_592_000_000L
        const val INBOX_DAILY_LIMIT = 50
        const val MAX_RELAY = 300
        const val MAX_RELAY_BYTES = 1_048_576L
        const val MAX_TRANSFER = 500
        const val MAX_TRANSFER_BYTES = 716_800
        const val MAX_UNVERIFIED_TOMBSTONES = 2000
        const val SKIN_DAILY_QUOTA = 5
        const val SKIN_INBOX_DAILY_LIMIT = 5
        const val TTL_MS = 2_592_000_000L
    }
}
