package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.db.PendingOpDao
import com.talvinex.hegemonlauncher.p2p.db.PendingOpEntity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * Durable outbox of send and removal ops over [PendingOpDao], with retry backoff and a 24 h
 * give-up.
 */
class CommandOutbox(
  private val dao: PendingOpDao,
  /** Delivers one due op; a throw counts as [OpResult.Retry]. */
  private val execute: suspend (PendingOpEntity) -> OpResult,
  /** Receives [OutboxEvent]s for finished, rejected, given-up and cancelled ops. */
  private val onEvent: (OutboxEvent) -> Unit,
) {
  /** Serializes enqueue and process. */
  private val lock = Mutex()

  /**
   * Conflated, so many kicks collapse into one wake-up and trySend never suspends.
   */
  private val kick = Channel<Unit>(Channel.CONFLATED)
  private val clock: () -> Long = System::currentTimeMillis

  /**
   * Durably enqueues one op and wakes the worker. A removal (kind 1) that follows a still-queued
   * send (kind 0) to the same target cancels that send and writes nothing.
   */
  suspend fun enqueue(kind: Int, target: RecTarget, ref: MovieRef, lookupKey: ByteArray?) {
    val (tKind, hex) = when (target) {
      is RecTarget.Friend -> 0 to target.userKey.joinToString("") { "%02x".format(it) }
      is RecTarget.Room -> 1 to target.roomId.joinToString("") { "%02x".format(it) }
    }
    val coalesced = lock.withLock {
      val sameTarget = dao.getPendingOpsForTarget(ref.tmdbId, ref.type.code)
        .filter { it.targetKind == tKind && it.targetHex == hex }
      // Kind 0 is a send, kind 1 a removal.
      val priorSend = sameTarget.lastOrNull { it.kind == 0 }
      val last = sameTarget.lastOrNull()
      // A removal after a still-queued send cancels both and writes nothing.
      if (kind == 1 && priorSend != null && last?.kind == 0) {
        dao.deletePendingOp(priorSend.id)
        true
      } else {
        dao.insertPendingOp(
          PendingOpEntity(
            id = 0L, kind = kind, targetKind = tKind, targetHex = hex,
            tmdbId = ref.tmdbId, mediaType = ref.type.code, origin = lookupKey,
            createdAtMillis = clock(), attempts = 0, notBeforeMillis = 0L,
          ),
        )
        false
      }
    }
    if (coalesced) {
      // Report the cancelled send.
      onEvent.invoke(
        OutboxEvent(ref, "${if (tKind == 0) "f_" else "r_"}$hex", null, wasSend = true),
      )
    } else kick.trySend(Unit)
  }

  /**
   * The first due op, or null. Only the first queued op per [PendingOpEntity.targetKey] is
   * considered.
   */
  suspend fun nextDue(): PendingOpEntity? {
    val now = clock()
    val seen = HashSet<String>()
    // seen.add runs before the due check, so each target's first queued op blocks later ops for
    // that target even when they are due. This keeps per-target order.
    return dao.getAllPendingOps().firstOrNull { op ->
      seen.add(op.prefixedTargetHex) && op.notBeforeMillis <= now
    }
  }

  /** The queued ops for [ref]. */
  suspend fun countPending(ref: MovieRef): List<PendingOpEntity> =
    dao.getPendingOpsForTarget(ref.tmdbId, ref.type.code)

  /**
   * Processes one due op under [lock]: gives it up once older than [TTL_MS], otherwise delivers
   * it and deletes or reschedules it according to the result.
   */
  suspend fun process(op: PendingOpEntity) {
    // The lock stays held through execute, so enqueue waits while an op is being delivered.
    lock.withLock {
      // The op may have left the queue since it was picked.
      if (dao.getAllPendingOps().none { it.id == op.id }) return
      // Age counts from creation, not from the last attempt, so retries never extend the 24 h
      // limit.
      if (clock() - op.createdAtMillis >= TTL_MS) {
        dao.deletePendingOp(op.id)
        onEvent.invoke(
          OutboxEvent(
            MovieRef(op.tmdbId, MediaType.fromCode(op.mediaType) ?: MediaType.MOVIE),
            op.prefixedTargetHex, OpFailure.GAVE_UP, op.kind == 0,
          ),
        )
        return
      }
      val result = try {
        execute(op)
      } catch (e: CancellationException) {
        throw e
      } catch (_: Throwable) {
        OpResult.Retry
      }
      val ref = MovieRef(op.tmdbId, MediaType.fromCode(op.mediaType) ?: MediaType.MOVIE)
      when (result) {
        is OpResult.Done -> {
          dao.deletePendingOp(op.id)
          onEvent.invoke(OutboxEvent(ref, op.prefixedTargetHex, null, op.kind == 0))
        }
        is OpResult.Rejected -> {
          dao.deletePendingOp(op.id)
          onEvent.invoke(
            OutboxEvent(ref, op.prefixedTargetHex, result.failure, op.kind == 0),
          )
        }
        is OpResult.Retry -> {
          val attempts = op.attempts + 1
          // For example, a third failure sets attempts to 3 and retries 15 s later. From the fifth
          // failure on, the wait is always 60 s.
          dao.rescheduleOp(op.id, attempts, clock() + backoffMs(attempts))
        }
      }
    }
  }

  /**
   * The worker loop: drains due ops, then sleeps until the soonest op is due (at least
   * [MIN_WAIT_MS]) or until kicked; with an empty queue it waits for a kick.
   */
  suspend fun run() {
    while (true) {
      val delayMs = drainOnce()
      if (delayMs == null) kick.receive()
      else withTimeoutOrNull(delayMs.coerceAtLeast(MIN_WAIT_MS)) { kick.receive() }
    }
  }

  /** Processes every due op; returns the delay until the soonest remaining op, or null. */
  suspend fun drainOnce(): Long? {
    while (true) {
      val due = nextDue() ?: break
      process(due)
    }
    // Return the soonest notBefore delay; null = queue empty
    return dao.getAllPendingOps()
      .distinctBy { it.prefixedTargetHex }
      .minOfOrNull { it.notBeforeMillis }
      ?.let { soonest -> (soonest - clock()) }
  }

  companion object {
    /** Lower bound for the worker's sleep between drains. */
    private const val MIN_WAIT_MS = 250L

    /** Age after which a queued op is given up. */
    const val TTL_MS = 86_400_000L

    /** Retry delay after the given number of attempts. */
    fun backoffMs(attempt: Int): Long = when (attempt) {
      1 -> 2_000L
      2 -> 5_000L
      3 -> 15_000L
      4 -> 30_000L
      else -> 60_000L
    }
  }
}
