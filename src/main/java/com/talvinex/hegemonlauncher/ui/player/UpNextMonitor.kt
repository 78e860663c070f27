package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Polled every second while the player is ready: validates the stored trigger
 * timestamps, drives the post-credit skip prompt, decides when to trigger Up Next
 * (smart detection, post-credit scene, last dialogue or fallback), and publishes
 * a [UpNextDebugInfo] snapshot for the on-screen debug panel.
 */
suspend fun upNextMonitor(
    exoPlayer: ExoPlayer,
    isMovie: Boolean,
    movieId: String,
    isPlayerReady: MutableState<Boolean>,
    upNextTriggerTimestamp: MutableState<Long?>,
    hasValidatedTrigger: MutableState<Boolean>,
    postCreditInfo: MutableState<PostCreditInfo?>,
    upNextSmartDetection: State<Boolean>,
    endFrameSignal: State<EndFrameSignal>,
    postCreditCancelledAtMs: MutableLongState,
    hasTriggeredPostCreditSkip: MutableState<Boolean>,
    showPostCreditSkip: MutableState<Boolean>,
    postCreditCountdown: MutableIntState,
    nextEpisodeInfo: MutableState<NextEpisodeInfo?>,
    showUpNext: MutableState<Boolean>,
    hasTriggeredUpNext: MutableState<Boolean>,
    userDismissedUpNext: MutableState<Boolean>,
    upNextFallbackMovieSeconds: State<Int>,
    upNextFallbackTvSeconds: State<Int>,
    upNextCountdownDuration: State<Int>,
    upNextEffectiveCountdown: MutableIntState,
    upNextRemainingSeconds: MutableIntState,
) {
    // Wait 1s, then poll every second forever.
    delay(1000)
    // Kept outside the loop so the debug snapshot still shows the last decision after Up Next has
    // fired and stops being evaluated.
    var lastTriggerReason: String? = null
    var lastTriggerTime: Long? = null
    while (true) {
        if (!isPlayerReady.value) { delay(1000); continue }
        val duration = exoPlayer.duration
        val currentPosition = exoPlayer.currentPosition

        // Until the player knows the length, duration is not positive; nothing is evaluated and no
        // debug snapshot is published.
        if (duration > 0 && currentPosition > 0) {
            // Validate the trigger position once: it must lie in the last 40% and before the end.
            if (upNextTriggerTimestamp.value != null && !hasValidatedTrigger.value && duration > 0) {
                val trigger = upNextTriggerTimestamp.value!!

                // Example: with a 3,000,000ms duration, the trigger must be at least 1,800,000ms.
                val triggerIsInLast40Percent = trigger >= (duration * 0.6).toLong()
                val triggerIsBeforeEnd = trigger <= duration
                if (triggerIsInLast40Percent && triggerIsBeforeEnd) {
                    val beforeEnd = (duration - trigger) / 1000
                    AppLogger.d("Player", "Up Next trigger valid: ${beforeEnd}s before end")
                } else {
                    val durationSecs = duration / 1000
                    val t = trigger / 1000
                    AppLogger.d("Player", "Up Next trigger discarded: ${t}s of ${durationSecs}s")
                    upNextTriggerTimestamp.value = null
                }
                // Set even when the trigger is discarded, so the check runs only once; a timestamp
                // stored afterwards is never validated.
                hasValidatedTrigger.value = true
            }

            // Validate the post-credit scene timestamps; discard them if implausible
            if (postCreditInfo.value != null) {
                val pc = postCreditInfo.value!!
                val mainEnd = pc.mainContentEnd.toDouble()
                val videoDuration = duration.toDouble()
                // Example: for a 6,000,000ms video, the main content must end at or after
                // 4,800,000ms, and the scene must start strictly after it.
                val mainEndIsIn20Percent = mainEnd >= videoDuration * 0.8
                val postCreditStartAfterMain = pc.postCreditStart > pc.mainContentEnd
                val postCreditEndBeforeVideoEnd = pc.postCreditEnd <= duration
                if (!(mainEndIsIn20Percent && postCreditStartAfterMain && postCreditEndBeforeVideoEnd)) {
                    val mainEndSecs = pc.mainContentEnd / 1000
                    val postStart = pc.postCreditStart / 1000
                    val postEnd = pc.postCreditEnd / 1000
                    val videoDur = duration / 1000
                    AppLogger.d(
                        "Player",
                        "Post-credit info discarded: mainEnd=${mainEndSecs}s, start=${postStart}s, " +
                        "end=${postEnd}s, duration=${videoDur}s"
                    )

                    // Invalid detection - discard
                    postCreditInfo.value = null
                    // The trigger timestamp is cleared along with the post-credit info, so Up Next
                    // falls back to the fallback time.
                    upNextTriggerTimestamp.value = null
                }
            }

            // Smart detection: the frame scanner verified the end and the title is supported.
            val smartResult = upNextSmartDetection.value && endFrameSignal.value.verified && !endFrameSignal.value.unsupported

            // If the playhead moved back more than 30s before the point where the
            // post-credit skip was cancelled, re-arm the skip prompt.
            if (postCreditCancelledAtMs.longValue >= 0L &&
                currentPosition < postCreditCancelledAtMs.longValue - 30000L) {
                hasTriggeredPostCreditSkip.value = false
                postCreditCancelledAtMs.longValue = -1L
            }

            // === POST-CREDIT SKIP LOGIC (Movies only) ===
            if (isMovie && postCreditInfo.value != null) {
                val pc = postCreditInfo.value!!

                // Once the playhead is inside (or just before) the post-credit scene,
                // never show the skip button on top of it.
                val seekInPostCredit =
                    (endFrameSignal.value.sceneStarted &&
                     currentPosition >= pc.postCreditStart - 60000L) ||
                    currentPosition >= pc.postCreditStart - 3000L
                if (showPostCreditSkip.value && seekInPostCredit) {
                    AppLogger.d(
                        "Player",
                        "Post-credit skip suppressed: seek inside post-credit scene, " +
                        "pos=${currentPosition}ms, markerStart=${pc.postCreditStart}ms"
                    )
                    showPostCreditSkip.value = false
                    postCreditCountdown.intValue = 0
                }

                // Position gate: smart = 30s before the post-credit scene starts;
                // otherwise 10s after the main content ends.
                val elapsed = if (smartResult) {
                    currentPosition >= pc.postCreditStart - 30000L
                } else {
                    currentPosition >= pc.mainContentEnd + 10000L
                }
                // Credits detected by the frame scanner prompt regardless of the position gate.
                val blackConfirmed = endFrameSignal.value.creditsDetected
                // hasTriggeredPostCreditSkip limits the prompt to once until the rewind above
                // re-arms it.
                if (!hasTriggeredPostCreditSkip.value && !showPostCreditSkip.value && !seekInPostCredit &&
                    (blackConfirmed || elapsed)) {
                    AppLogger.i(
                        "Player",
                        "Post-credit skip shown (${if (blackConfirmed) "frame-verified" else "timestamp"})"
                    )
                    showPostCreditSkip.value = true
                    // postCreditSkipCountdown consumes these 15 seconds.
                    postCreditCountdown.intValue = 15
                    hasTriggeredPostCreditSkip.value = true
                }
            }

            // === UP NEXT DETECTION ===
            // Works for movies AND TV shows; needs a movie id or next-episode info
            val hasRelevantData = if (isMovie) movieId.isNotEmpty() else nextEpisodeInfo.value != null

            if (!showUpNext.value && !hasTriggeredUpNext.value && !userDismissedUpNext.value && hasRelevantData) {
                // Calculate fallback time (seconds before end for this content type)
                val fallbackSecondsBeforeEnd = if (isMovie) upNextFallbackMovieSeconds.value else upNextFallbackTvSeconds.value

                // Smart detection uses post-credit timing for movies only
                val effectivePostCreditInfo = if (isMovie) postCreditInfo.value else null

                // In smart mode without post-credit info, ignore the trigger timestamp.
                val effectiveTriggerTs = if (smartResult && effectivePostCreditInfo == null) {
                    null  // Smart detection active but nothing detected - go straight to fallback
                } else {
                    upNextTriggerTimestamp.value
                }

                // TV: trigger 8s after the last dialogue (or at the fallback), pulled
                // earlier when possible so the countdown fits before the end.
                val timing = if (isMovie) null else {
                    val countdownSecs = upNextCountdownDuration.value
                    val countdownMs = countdownSecs * 1000L
                    var triggerAt = if (effectiveTriggerTs != null) {
                        effectiveTriggerTs + 8000L
                    } else {
                        duration - fallbackSecondsBeforeEnd * 1000L
                    }
                    // Example: duration 1,500,000ms, countdown 10s, last dialogue 1,490,000ms
                    // gives triggerAt 1,498,000ms. Only 500ms would be left, so triggerAt becomes
                    // max(1,491,000, min(1,498,000, 1,488,500)) = 1,491,000ms. That is never
                    // earlier than 1s after the dialogue.
                    if (effectiveTriggerTs != null && duration - triggerAt - 1500L < countdownMs) {
                        triggerAt = maxOf(effectiveTriggerTs + 1000L, minOf(triggerAt, duration - 1500L - countdownMs))
                    }
                    // The trigger is never later than 4.5s before the end and never negative.
                    triggerAt = triggerAt.coerceAtMost(duration - 4500L).coerceAtLeast(0L)
                    // Countdown is limited by the time left after the trigger, but never below 3s
                    val available = ((duration - triggerAt - 1500L) / 1000L).toInt().coerceAtLeast(3)
                    // Continuing the example: available = (1,500,000 − 1,491,000 − 1,500) / 1000 =
                    // 7, so the countdown is min(10, 7) = 7s.
                    UpNextTiming(minOf(countdownSecs, available).coerceAtLeast(3), triggerAt)
                }
                val triggerTime: Long = if (timing != null) {
                    timing.triggerAtMs
                } else if (effectivePostCreditInfo != null) {
                    // POST-CREDIT MODE: 8s after post-credit ends
                    effectivePostCreditInfo.postCreditEnd + 8000L
                } else if (effectiveTriggerTs != null) {
                    (effectiveTriggerTs + 8000L).coerceAtMost(duration - 3000L)
                } else {
                    duration - (fallbackSecondsBeforeEnd * 1000L)
                }

                // Credits detected by the frame scanner trigger early when there is no post-credit scene
                val endCreditsVerified = endFrameSignal.value.creditsDetected && effectivePostCreditInfo == null
                lastTriggerTime = triggerTime
                val timeSincePostCredit = duration - triggerTime
                // When less than 10s would remain after the post-credit trigger, Up Next is
                // skipped for this poll. Only the reason is recorded, and the check repeats every
                // second.
                if (effectivePostCreditInfo != null && timeSincePostCredit < 10000) {  // Less than 10 seconds from end
                    val b = StringBuilder()
                    b.append("not shown: only ").append((timeSincePostCredit / 1000).coerceAtLeast(0L))
                    b.append("s left after the scene")
                    lastTriggerReason = b.toString()
                } else if (currentPosition >= triggerTime || endCreditsVerified) {
                    val triggerReason = if (endCreditsVerified && currentPosition < triggerTime) {
                        val s = endFrameSignal.value.creditsStartMs
                        "frames (credits since ${s}ms)"
                    } else if (effectivePostCreditInfo != null) "after post-credit scene"
                     else if (effectiveTriggerTs != null) "last-dialogue" else "fallback -${fallbackSecondsBeforeEnd}s"
                    // TV takes the countdown from the timing at the current position; movies use
                    // the configured duration unchanged.
                    val earned = timing?.countdownSecondsAt(currentPosition, duration)
                        ?: upNextCountdownDuration.value
                    AppLogger.d(
                        "Player",
                        "Up Next triggered ($triggerReason), countdown=${upNextCountdownDuration.value}s, " +
                        "${(duration - currentPosition) / 1000}s left"
                    )
                    lastTriggerReason =
                        "$triggerReason @${currentPosition/1000}s (${(duration - currentPosition)/1000}s left)"

                    // hasTriggeredUpNext keeps this from firing again while the card is hidden.
                    // Both counters start at the same value.
                    hasTriggeredUpNext.value = true
                    showUpNext.value = true
                    upNextEffectiveCountdown.intValue = earned
                    upNextRemainingSeconds.intValue = earned
                }
            }

            // Publish a snapshot for the Up Next debug overlay.
            UpNextDebug.setInfo(UpNextDebugInfo(
                isMovie = isMovie,
                positionMs = currentPosition,
                durationMs = duration,
                frames = endFrameSignal.value,
                smartDetection = upNextSmartDetection.value,
                framesAuthoritative = smartResult,
                subsContentEndMs = upNextTriggerTimestamp.value,
                postCredit = postCreditInfo.value,
                triggerPointMs = lastTriggerTime,
                firedAt = lastTriggerReason,
                skipShown = showPostCreditSkip.value,
                skipCountdown = postCreditCountdown.intValue,
                skipHasTriggered = hasTriggeredPostCreditSkip.value,
            ))
        }
        // Poll once per second.
        delay(1000)
    }
}
