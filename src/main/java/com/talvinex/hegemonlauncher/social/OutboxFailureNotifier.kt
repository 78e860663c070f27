package com.talvinex.hegemonlauncher.social

import android.app.Application
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.rec.OpFailure
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OutboxFailureNotifier {

    private const val TAG = "OutboxFailureNotifier"

    /** Observes outbox outcomes and posts a notification for every send
     *  that failed. */
    fun start(app: Application, scope: CoroutineScope) {
        // Each send outcome is handled in turn on the collector, so a slow name lookup delays
        // later notifications.
        scope.launch {
            val runtime = P2pRuntime.getInstance(app)
            runtime.outboxEvents.collect { ev ->
                val failure = ev.failure
                // Only actual send outcomes notify; duplicates never do.
                if (failure == null || !ev.wasSend || failure == OpFailure.DUPLICATE) return@collect
                // A rejection on the movie the send overlay is showing is
                // left to the overlay, unless the send gave up entirely.
                if (failure != OpFailure.GAVE_UP) {
                    if (SendToOverlayPresence.getMovieInternalId() == ev.movie.toIdString()) return@collect
                }
                // Any error while resolving or posting is only logged, so the collect loop keeps
                // running for later events.
                try {
                    withContext(Dispatchers.IO) {
                        // Resolve human-readable names if available — friends
                        // by alias, rooms by state name. Fall back to an
                        // ellipsis so the notification is never empty.
                        var snap = runtime.socialSnapshot().state.value
                        // An unloaded snapshot would make every lookup miss and show the ellipsis,
                        // so it is reloaded first.
                        if (!snap.loaded) snap = runtime.socialSnapshot().reload()
                        // Target ids carry an "f_" prefix for friends and "r_" for rooms. Friends
                        // are matched first.
                        val targetName: String = snap.friends
                            .firstOrNull { "f_${it.userKeyHex}" == ev.targetId }
                            ?.alias
                            ?: snap.rooms
                                .firstOrNull { "r_${it.stateHex}" == ev.targetId }
                                ?.state?.name
                            ?: "…"
                        // With no title found, the raw movie id string is shown instead.
                        val movieTitle = RecsGlue.movieOf(app, ev.movie)?.title
                            ?: ev.movie.toIdString()
                        // Every failure other than GAVE_UP or QUOTA is reported with the
                        // invalid-send text.
                        val reasonRes = when (failure) {
                            OpFailure.GAVE_UP -> R.string.send_err_gave_up
                            OpFailure.QUOTA -> R.string.send_err_quota
                            else -> R.string.send_err_invalid
                        }
                        val notif = app.getString(
                            R.string.send_fail_notif_body,
                            movieTitle,
                            targetName,
                            app.getString(reasonRes),
                        )
                        // Fixed per-target key (not a timestamp), so a repeated
                        // failure for the same target and movie shares one key.
                        LocalNotificationService.getInstance(app).showNotification(
                            content = notif,
                            title = app.getString(
                                R.string.send_fail_notif_title
                            ),
                            id = "send_fail_${ev.targetId}_${ev.movie.toIdString()}",
                        )
                    }
                } catch (e: Throwable) {
                    AppLogger.w(TAG, "notify failed: ${e.message}")
                }
            }
        }
    }
}
