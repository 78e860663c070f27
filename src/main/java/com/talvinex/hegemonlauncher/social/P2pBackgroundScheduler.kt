/*
 * Runs periodic background P2P work from one coroutine loop. On each pass, if sync is enabled, it
 * asks a RoundSchedule which rounds are due and bundles their ids into a single P2pRoundsJob
 * handed to UnifiedJobManager. The last job and its submit time are kept in shared volatile
 * fields. A new job goes out only after the previous one has completed, failed, been cancelled or
 * gone stale, and at least 30 seconds after the last submission. While the player is active, the
 * schedule is asked with a slowdown factor of 3.
 */
package com.talvinex.hegemonlauncher.social

import android.app.Application
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.jobs.JobState
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.types.P2pRoundsJob
import com.talvinex.hegemonlauncher.p2p.node.BackgroundRound
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.node.RoundSchedule
import com.talvinex.hegemonlauncher.p2p.node.RoundSpec
import com.talvinex.hegemonlauncher.player.PlayerMemoryModeCoordinator
import com.talvinex.hegemonlauncher.slm.DispatchLambda
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object P2pBackgroundScheduler {

    private const val TAG = "P2pBackgroundScheduler"
    /**
     * Spacing between two submissions, checked in addition to whether the previous job is still
     * active.
     */
    private const val MIN_GAP_MS = 30_000L
    /**
     * Upper bound on the loop's sleep, so sync and player state are rechecked at least every 30 s
     * even when no round is near due.
     */
    private const val MAX_IDLE_WAIT_MS = 30_000L
    /**
     * Lower bound on the loop's sleep: a round due in 500 ms still waits 2000 ms.
     */
    private const val MIN_WAIT_MS = 2_000L

    // Stable round ids.
    private const val ROOMS = "rooms"
    private const val MAILBOX = "mailbox"
    private const val GROUP = "group"
    private const val FRIENDS_RECS = "friends_recs"
    private const val WATCH_PARTY_NOTIFY = "watch_party_notify"
    private const val SKIN_NOTIFY = "skin_notify"

    // Factor handed to the schedule while the player is active.
    private const val PLAYBACK_SLOWDOWN = 3

    // An unfinished job older than this no longer blocks new submissions.
    private const val STALE_JOB_MS = 600_000L

    /**
     * Each id here must match a branch in submit's when, or that round runs nothing.
     */
    private val SPECS = listOf(
        RoundSpec(2 * 60_000L, 20_000L, ROOMS),
        RoundSpec(2 * 60_000L, 25_000L, MAILBOX),
        RoundSpec(10 * 60_000L, 15_000L, GROUP),
        RoundSpec(30_000L, 45_000L, FRIENDS_RECS),
        RoundSpec(20_000L, 20_000L, WATCH_PARTY_NOTIFY),
        RoundSpec(30_000L, 30_000L, SKIN_NOTIFY),
    )

    /**
     * Written only by submit from the loop coroutine and read by isJobActive; volatile for
     * cross-thread visibility.
     */
    @Volatile private var current: P2pRoundsJob? = null
    @Volatile private var lastSubmitAt: Long = 0
    private val started = AtomicBoolean(false)

    /** Submits one job running the given due rounds. */
    private fun submit(app: Application, schedule: RoundSchedule, roundIds: List<String>, now: Long) {
        val job = P2pRoundsJob(
            roundIds,
            { id ->
                val node = P2pRuntime.getInstance(app)
                // An id with no branch falls through silently.
                when (id) {
                    ROOMS -> node.runBackgroundRound(BackgroundRound.ROOMS)
                    MAILBOX -> node.runBackgroundRound(BackgroundRound.MAILBOX)
                    GROUP -> node.runBackgroundRound(BackgroundRound.GROUP)
                    FRIENDS_RECS -> FriendsRecsUpdater.refresh(app)
                    WATCH_PARTY_NOTIFY -> WatchPartyJoinNotifier.notifyPending(app)
                    SKIN_NOTIFY -> SkinShare.notifyNew(app)
                }
            },
            { id -> DispatchLambda(1, schedule).invoke(id) },
        )
        current = job
        lastSubmitAt = now
        AppLogger.d(TAG, "submitted rounds job ${job.id}")
        UnifiedJobManager.getInstance().scheduleJob(job)
    }

    /** True while a previously-submitted rounds job is plausibly still in
     *  flight (not completed, cancelled or failed, and not yet past stale
     *  age). */
    private fun isJobActive(now: Long): Boolean {
        val job = current ?: return false
        val state = job.state
        if (state == JobState.COMPLETED || state == JobState.CANCELLED || state == JobState.FAILED) {
            return false
        }
        // A job created at t and still running at t + 600_001 counts as inactive, so the next pass
        // may submit a second job alongside it.
        return now - job.createdAt < STALE_JOB_MS
    }

    /**
     * Starts the background loop once. Each tick submits one job of the
     * rounds that are due, then waits until the next round is due, clamped
     * between [MIN_WAIT_MS] and [MAX_IDLE_WAIT_MS].
     */
    @JvmStatic
    fun start(app: HegemonApplication, scope: CoroutineScope) {
        // Only the first caller launches the loop; later calls return at once.
        if (!started.compareAndSet(false, true)) return
        P2pRuntime.getInstance(app).markBackgroundDriven()
        // The schedule is anchored to the time the loop starts.
        val schedule = RoundSchedule(System.currentTimeMillis(), SPECS)
        scope.launch {
            while (isActive) {
                val now = System.currentTimeMillis()
                val slowdown = if (PlayerMemoryModeCoordinator.isPlayerActive()) PLAYBACK_SLOWDOWN else 1
                var wait = MAX_IDLE_WAIT_MS
                if (P2pBootstrap.isSyncEnabled(app)) {
                    // The due list is fetched only when both gates pass; otherwise this pass
                    // submits nothing but still computes the next wait.
                    val due = if (!isJobActive(now) && (now - lastSubmitAt) >= MIN_GAP_MS) {
                        schedule.getDueSpecs(slowdown, now)
                    } else {
                        emptyList()
                    }
                    if (due.isNotEmpty()) submit(app, schedule, due.map { it.id }, now)
                    // Without sync enabled, wait stays at 30 s and no rounds run.
                    wait = schedule.nextDueInMillis(slowdown, now).coerceIn(MIN_WAIT_MS, MAX_IDLE_WAIT_MS)
                }
                delay(wait)
            }
        }
    }
}
