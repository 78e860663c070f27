/*
 * Immutable record of ten flags, durations and counts, with equals, hashCode and toString over all
 * ten fields. Only five fields have getters; inWindow, darkRunMs, requiredMs, events and
 * staticHoldMs are visible only through equality, hashing and toString. The default instance is
 * all false and zero except creditsStartMs, which is -1.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class EndFrameSignal {
    public static final int $stable = 0;
    private final boolean verified;
    private final boolean unsupported;
    private final boolean inWindow;
    private final long darkRunMs;
    private final long requiredMs;
    private final boolean creditsDetected;
    /**
     * Set to -1 by the default constructors, unlike the other durations, which get 0.
     */
    private final long creditsStartMs;
    private final boolean sceneStarted;
    private final int events;
    private final long staticHoldMs;

    public EndFrameSignal() {
        // Delegates through the int constructor, whose argument is ignored, so both give the same
        // default value.
        this(0);
    }

    public final boolean getCreditsDetected() {
        return this.creditsDetected;
    }

    public final long getCreditsStartMs() {
        return this.creditsStartMs;
    }

    public final boolean getSceneStarted() {
        return this.sceneStarted;
    }

    public final boolean getUnsupported() {
        return this.unsupported;
    }

    public final boolean getVerified() {
        return this.verified;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EndFrameSignal)) {
            return false;
        }
        EndFrameSignal endFrameSignal = (EndFrameSignal) other;
        // Compares every field, booleans and numbers with ==, so two signals are equal only when
        // all ten match exactly.
        return this.verified == endFrameSignal.verified && this.unsupported == endFrameSignal.unsupported && this.inWindow == endFrameSignal.inWindow && this.darkRunMs == endFrameSignal.darkRunMs && this.requiredMs == endFrameSignal.requiredMs && this.creditsDetected == endFrameSignal.creditsDetected && this.creditsStartMs == endFrameSignal.creditsStartMs && this.sceneStarted == endFrameSignal.sceneStarted && this.events == endFrameSignal.events && this.staticHoldMs == endFrameSignal.staticHoldMs;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order as result * 31 + hash, so equal signals hash
        // alike; a new field must go into equals, hashCode and toString together.
        int result = Boolean.hashCode(this.verified);
        result = result * 31 + Boolean.hashCode(this.unsupported);
        result = result * 31 + Boolean.hashCode(this.inWindow);
        result = result * 31 + Long.hashCode(this.darkRunMs);
        result = result * 31 + Long.hashCode(this.requiredMs);
        result = result * 31 + Boolean.hashCode(this.creditsDetected);
        result = result * 31 + Long.hashCode(this.creditsStartMs);
        result = result * 31 + Boolean.hashCode(this.sceneStarted);
        result = result * 31 + Integer.hashCode(this.events);
        return result * 31 + Long.hashCode(this.staticHoldMs);
    }

    @Override
    public String toString() {
        // Lists all ten fields by name, in constructor order.
        return "EndFrameSignal(verified=" + this.verified + ", unsupported=" + this.unsupported + ", inWindow=" + this.inWindow + ", darkRunMs=" + this.darkRunMs + ", requiredMs=" + this.requiredMs + ", creditsDetected=" + this.creditsDetected + ", creditsStartMs=" + this.creditsStartMs + ", sceneStarted=" + this.sceneStarted + ", events=" + this.events + ", staticHoldMs=" + this.staticHoldMs + ')';
    }

    public EndFrameSignal(int unused) {
        this(false, false, false, 0L, 0L, false, -1L, false, 0, 0L);
    }

    /**
     * Takes the fields in declaration order and stores them unchanged; no range checks are made,
     * so negative durations are accepted.
     */
    public EndFrameSignal(boolean verified, boolean unsupported, boolean inWindow, long darkRunMs, long requiredMs, boolean creditsDetected, long creditsStartMs, boolean sceneStarted, int events, long staticHoldMs) {
        this.verified = verified;
        this.unsupported = unsupported;
        this.inWindow = inWindow;
        this.darkRunMs = darkRunMs;
        this.requiredMs = requiredMs;
        this.creditsDetected = creditsDetected;
        this.creditsStartMs = creditsStartMs;
        this.sceneStarted = sceneStarted;
        this.events = events;
        this.staticHoldMs = staticHoldMs;
    }
}
