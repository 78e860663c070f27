package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.Job
import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Runs the named background [rounds] one after another as a single low-priority job.
 *
 * Each round is run through [runRound] with a timeout of [ROUND_TIMEOUT_MS]. A round that throws or
 * times out is logged and the remaining rounds continue; cancellation is rethrown and stops the job.
 * [onRoundFinished] is called once per round after it ends. Returns the number of rounds run.
 */
class P2pRoundsJob(
    private val rounds: List<String>,
    private val runRound: suspend (String) -> Unit,
    private val onRoundFinished: (String) -> Unit,
) : Job() {
    private val TAG = "P2pRoundsJob"

    override val fragment: String = FRAGMENT_ID
    override val type: JobType = JobType.BACKGROUND_SYNC
    override val priority: JobPriority = JobPriority.LOW
    override val canBePaused: Boolean = true
    override val canBeCancelled: Boolean = true
    /**
     * 4 × 60 000 = 240 000 ms, room for two rounds at the full 90 000 ms ROUND_TIMEOUT_MS.
     */
    override val maxRuntimeMs: Long = 4 * 60_000L

    override suspend fun execute(): Int {
        var ran = 0
        for (round in rounds) {
            // Cancellation and pause are checked only between rounds, never while a round is
            // running.
            throwIfCancelled()
            checkPause()
            try {
                withContext(AppDispatchers.Social) {
                    withTimeout(ROUND_TIMEOUT_MS) { runRound(round) }
                }
            } catch (e: TimeoutCancellationException) {
                // TimeoutCancellationException is a subclass of CancellationException, so this
                // catch must stay ahead of the general one. Otherwise a timed-out round would stop
                // the whole job instead of being logged and skipped.
                AppLogger.w(TAG, "Background round '$round' exceeded ${ROUND_TIMEOUT_MS}ms; moving on")
            } catch (e: CancellationException) {
                throw e // cancellation stops all remaining rounds instead of counting as one failed round
            } catch (e: Throwable) {
                AppLogger.e(TAG, "Background round '$round' failed: ${e.message}", e)
            }
            // This runs after success, timeout or failure alike and is skipped only when
            // cancellation is rethrown. So ran counts rounds attempted, not rounds that succeeded.
            onRoundFinished(round)
            ran++
        }
        return ran
    }

    override val label get() = "P2pRounds(${rounds.joinToString(",")})"

    companion object {
        const val FRAGMENT_ID = "p2p_background"
        const val ROUND_TIMEOUT_MS = 90_000L
    }
}
