package com.talvinex.hegemonlauncher.ui.player

/**
 * Frame state behind [rememberEndFrameDetector]: decides when a frame is sampled and turns each
 * sample, or a failed capture, into an [EndFrameSignal].
 *
 * Only the end window is sampled: the last 12 % of a movie, the last 8 % of an episode. A dark run
 * (BLACK or CREDITS_LIKE frames, a BLACK within [CREDITS_HOLD_MS] of credits counting as credits) of
 * at least requiredMs inside the window verifies the end; when the run holds credits it is
 * reported as credits from the run's first frame. A bright, moving frame after the credits marks
 * the start of a scene (a post-credit scene). Leaving the window, e.g. by seeking back, resets all
 * of it.
 */
internal class EndFrameTracker(isMovie: Boolean) {
    private val windowFraction = if (isMovie) 0.12 else 0.08
    private val requiredMs = if (isMovie) 8_000L else 4_000L
    private var failures = 0
    private var successes = 0
    private var events = 0
    private var lastKind = FrameKind.NO_DATA
    private var darkStartMs = -1L
    private var lastCreditsLikeMs = -1L
    private var staticSinceMs = -1L
    private var verified = false
    private var creditsDetected = false
    private var creditsStartMs = -1L
    private var sceneStarted = false

    private fun inWindow(positionMs: Long, durationMs: Long): Boolean =
        positionMs >= durationMs - (durationMs * windowFraction).toLong()

    /** Once a second inside the end window; outside it nothing is sampled and the state resets. */
    fun shouldSample(positionMs: Long, durationMs: Long, sinceLastMs: Long): Boolean {
        if (!inWindow(positionMs, durationMs)) {
            reset()
            return false
        }
        return sinceLastMs >= 900L
    }

    /** A failed capture breaks the runs; with no capture ever succeeding, 3 failures mean unsupported. */
    fun signalWithoutFrame(positionMs: Long, durationMs: Long): EndFrameSignal {
        failures++
        darkStartMs = -1L
        staticSinceMs = -1L
        return signal(positionMs, durationMs, 0L, 0L)
    }

    /** [maxLevel] is the frame's brightest luma; [motion] is NaN when there is no reading. */
    fun signalFromFrame(positionMs: Long, durationMs: Long, kind: FrameKind, maxLevel: Int, motion: Float): EndFrameSignal {
        successes++
        var k = kind
        if (k == FrameKind.CREDITS_LIKE) lastCreditsLikeMs = positionMs
        if (k == FrameKind.BLACK && lastCreditsLikeMs >= 0 && positionMs - lastCreditsLikeMs <= CREDITS_HOLD_MS) {
            k = FrameKind.CREDITS_LIKE
        }
        if (k != lastKind) {
            events++
            lastKind = k
        }
        // A frame with no level above 24 is dark even when its histogram reads as IMAGE.
        val dark = k == FrameKind.BLACK || k == FrameKind.CREDITS_LIKE || maxLevel < 24
        if (!dark) darkStartMs = -1L else if (darkStartMs < 0) darkStartMs = positionMs
        val darkRunMs = if (darkStartMs < 0) 0L else positionMs - darkStartMs
        if (darkRunMs >= requiredMs) {
            verified = true
            if (!creditsDetected && lastCreditsLikeMs >= darkStartMs) {
                creditsDetected = true
                creditsStartMs = darkStartMs
            }
        }
        val moving = !motion.isNaN() && motion >= 0.02f
        if (moving) staticSinceMs = -1L else if (staticSinceMs < 0) staticSinceMs = positionMs
        if (creditsDetected && k == FrameKind.IMAGE && !motion.isNaN() && motion >= 0.1f) sceneStarted = true
        val staticHoldMs = if (staticSinceMs < 0) 0L else positionMs - staticSinceMs
        return signal(positionMs, durationMs, darkRunMs, staticHoldMs)
    }

    private fun signal(positionMs: Long, durationMs: Long, darkRunMs: Long, staticHoldMs: Long) = EndFrameSignal(
        verified,
        successes == 0 && failures >= 3,
        inWindow(positionMs, durationMs),
        darkRunMs,
        requiredMs,
        creditsDetected,
        creditsStartMs,
        sceneStarted,
        events,
        staticHoldMs,
    )

    private fun reset() {
        events = 0
        lastKind = FrameKind.NO_DATA
        darkStartMs = -1L
        lastCreditsLikeMs = -1L
        staticSinceMs = -1L
        verified = false
        creditsDetected = false
        creditsStartMs = -1L
        sceneStarted = false
    }
}
