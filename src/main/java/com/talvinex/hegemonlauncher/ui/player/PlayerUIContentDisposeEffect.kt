/*
 * Runs when the player screen leaves composition and tears playback down in a fixed order. It
 * first resets the window color mode if the hosting activity is not on the default. If the stream
 * was not abandoned and enough was played, it turns the exit position into a percentage and a
 * watch state. It then launches a database write and a scrobble on PlayerFinalWriteScope. Only
 * after that does it mark the player inactive, null the view model's callbacks, detach the view,
 * close the watch-party UI and release the ExoPlayer.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DoubleState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.database.EpisodeDao
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.p2p.service.P2pServiceUtils
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.launch

/**
 * DisposableEffect dispose body of PlayerUIContent: writes the final progress,
 * scrobbles stop/pause, clears the view model callbacks and releases the player.
 */
class PlayerUIContentDisposeEffect(
    private val context: Context,
    private val viewModel: PlayerViewModel,
    private val hasMinimumPlaybackForPersist: () -> Boolean,
    private val playedMsForCurrentStream: AtomicLong,
    private val exoPlayer: ExoPlayer,
    private val storedRuntime: () -> Int?,
    private val movieId: String,
    private val isMovie: Boolean,
    private val title: String,
    private val season: Int,
    private val episode: Int,
    private val playerViewRef: MutableState<PlayerView?>,
    private val wpUi: WatchPartyUiHandle,
    private val isPlayerReady: MutableState<Boolean>,
    private val hasPassedRuntimeValidation: MutableState<Boolean>,
    private val currentInitialProgressPercent: DoubleState,
    private val movieDao: MovieDao,
    private val episodeDao: EpisodeDao
) : DisposableEffectResult {
    override fun dispose() {
        // Reset color mode to restore normal HDR/SDR mapping
        var current: Context = context
        var activity: Activity? = null
        // Unwraps the ContextWrapper chain until an Activity turns up; if the chain ends first,
        // activity stays null and the color-mode reset is skipped.
        while (current is ContextWrapper) {
            if (current is Activity) {
                activity = current
                break
            }
            current = current.baseContext
        }
        if (activity != null && activity.window.colorMode != ActivityInfo.COLOR_MODE_DEFAULT) {
            run {
                P2pServiceUtils.resetColorMode(activity.window)
            }
        }

        val appContext = context.applicationContext

        val isAbandoned = viewModel.isStreamAbandoned  // snapshot BEFORE playerActive=false
        val canPersist = hasMinimumPlaybackForPersist()

        // Write final progress to DB on dispose, capturing the exact position at exit time.
        // Guard: skip write if the stream was abandoned or not played long enough.
        if (!isAbandoned && canPersist) {
            // ExoPlayer reports an unknown duration as a negative constant, so the duration > 0
            // check also keeps out streams whose length is not yet known; failing any condition
            // skips both the write and the scrobble.
            if (isPlayerReady.value && hasPassedRuntimeValidation.value && exoPlayer.duration > 0) {
                val pos = exoPlayer.currentPosition
                // Use the reported runtime minutes for the percentage when available
                val runtime = storedRuntime()
                // The stored runtime wins over the player's duration: runtime 120 gives 7,200,000
                // ms, and a position of 3,600,000 ms then gives 50.0%. If the stream runs longer
                // than the stored runtime, percent can go past 100.
                val totalMs = if (runtime != null && runtime > 0) runtime.toLong() * 60 * 1000 else exoPlayer.duration
                val percent = (pos.toDouble() / totalMs) * 100.0
                val percentInt = percent.toInt()

                // Protect initial resume progress:
                // if current progress is less than initial requested progress, use initial progress.
                val effectivePercent = if (percentInt < currentInitialProgressPercent.doubleValue.toInt() && currentInitialProgressPercent.doubleValue > 0) {
                    AppLogger.w("Dispose: Protecting resume progress! Player reported ${percent}% but intent wanted ${currentInitialProgressPercent.doubleValue}%. Writing ${currentInitialProgressPercent.doubleValue}%.")
                    currentInitialProgressPercent.doubleValue.toInt()
                } else {
                    percentInt
                }
                // Integer division floors the value, so 7,250,000 ms becomes 120 minutes.
                val exportRuntimeMinutes = (totalMs / 60000).toInt()
                AppLogger.d("Writing final progress to DB: ${String.format("%.2f", percent)}% (initial: ${currentInitialProgressPercent.doubleValue}%), pos=${pos}ms, runtimeMinutes=$exportRuntimeMinutes")
                // The "tv_" prefix is stripped for the stored and scrobbled key, while
                // movieIdCapture keeps the full id.
                val key = movieId.removePrefix("tv_")
                // The state comes from the raw percent, not the protected one: 84.9 maps to
                // IN_PROGRESS, 85.0 to WATCHED, and 0 or below to NOT_STARTED.
                val state = when {
                    percent >= 85.0 -> "WATCHED"
                    percent > 0.0 -> "IN_PROGRESS"
                    else -> "NOT_STARTED"
                }
                val timestamp = System.currentTimeMillis()
                
                // Capture all values needed for the coroutine
                val isMovieCapture = isMovie
                val movieIdCapture = movieId
                val seasonCapture = season
                val episodeCapture = episode
                val contextCapture = context
                
                // dispose does not wait for this coroutine. Position, timestamp and the ids are
                // copied into locals first because exoPlayer.release() runs before the write may
                // finish.
                with(PlayerFinalWriteScope.INSTANCE) {
                    scope.launch { finalWriteBlock(
                    isMovie = isMovieCapture,
                    movieDao = movieDao,
                    key = key,
                    percent = percent,
                    state = state,
                    timestamp = timestamp,
                    context = contextCapture,
                    episodeDao = episodeDao,
                    seasonCapture = seasonCapture,
                    episodeCapture = episodeCapture,
                    pos = pos,
                    movieIdCapture = movieIdCapture
                ) }
                }

                // Scrobble stop/pause on dispose once at least 1% progress was made.
                if (effectivePercent >= 1) {
                    // The 1% gate uses effectivePercent but STOP versus PAUSE uses the raw
                    // percentInt. So a protected 40% with the player at 30% is sent as PAUSE
                    // carrying 40.
                    val scrobbleAction = if (percentInt >= 85) ScrobbleAction.STOP else ScrobbleAction.PAUSE
                    val actionLabel    = if (scrobbleAction == ScrobbleAction.STOP) "STOP" else "PAUSE"
                    val exitMeta = buildMediaMetadata(
                        isMovie,
                        title,
                        season,
                        episode,
                        exportRuntimeMinutes,
                        effectivePercent,
                        key,
                        actionLabel,
                        false,
                        scrobbleAction
                    )
                    val appCtx = appContext
                    with(PlayerFinalWriteScope.INSTANCE) {
                        scope.launch { statusBlock(
                        actionLabel = actionLabel,
                        appCtx = appCtx,
                        exitMeta = exitMeta
                    ) }
                    }
                }
            } else {
                // Player not ready, runtime validation not passed, or duration unknown: nothing is
                // written or scrobbled.
                AppLogger.w("Skipping final progress write: playerReady=${isPlayerReady.value}, duration=${exoPlayer.duration}")
            }
        } else {
            // Abandoned or too short a play: nothing is written or scrobbled, and only the played
            // milliseconds are logged.
            AppLogger.d("Skipping final progress write: playedMs=${playedMsForCurrentStream.get()}")
        }

        // Mark player as inactive only after the final progress write.
        viewModel.setPlayerActive(false)
        
        // Clearing these means the view model has no hooks left into this disposed player; the
        // next PlayerUIContent has to set them again.
        viewModel.onSeek = null
        viewModel.onPause = null
        viewModel.onShowControls = null
        viewModel.onHideControls = null
        viewModel.onExit = null
        viewModel.getCurrentFocusId = null
        viewModel.getShowControls = null
        viewModel.getShowSeekBarOnly = null
        viewModel.getShowUpNext = null

        // Explicitly detach surface from player before release
        val playerView = playerViewRef.value
        if (playerView != null) {
            playerView.player = null
            AppLogger.d("Detached PlayerView from player")
        }
        // Close the watch-party UI
        wpUi.closeNow()
        AppLogger.d("Releasing player")
        // Release comes last because every read of currentPosition and duration above needs a live
        // player.
        exoPlayer.release()
    }
}
