/*
 * Package-private mutable holder of watch-party sync values. It tracks whether a remote update is
 * being applied, a pending seek debounce Job, the last MasterPlayback stored, and elapsed-time
 * stamps of the last correction and pause request. It also keeps a personal-pause flag and two
 * session options. It contains no logic or synchronization, so each value means whatever its
 * callers give it.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.p2p.watchparty.MasterPlayback;

/**
 * Mutable watch-party sync flags and timestamps used by the player.
 */
final class WatchPartySyncState {
    /**
     * The three explicitly initialized fields start at false or 0.
     */
    private boolean applyingRemote = false;
    /**
     * Starts null; setSeekDebounceJob only replaces the reference and never cancels the previous
     * Job.
     */
    private kotlinx.coroutines.Job seekDebounceJob;
    private MasterPlayback lastMaster;
    /**
     * Both elapsed stamps stay 0 until a setter stores a value, in whatever time base the caller
     * uses.
     */
    private long lastCorrectionAtElapsed = 0L;
    private long pauseRequestedAtElapsed = 0L;
    private boolean personalPause = false;
    /**
     * allowUsersToPause and enableChat have no initializer, so they start as false.
     */
    private boolean allowUsersToPause;
    private boolean enableChat;

    public WatchPartySyncState() {
    }

    public final boolean getAllowUsersToPause() {
        return allowUsersToPause;
    }

    public final boolean isApplyingRemote() {
        return applyingRemote;
    }

    public final boolean getEnableChat() {
        return enableChat;
    }

    public final long getLastCorrectionAtElapsed() {
        return lastCorrectionAtElapsed;
    }

    public final MasterPlayback getLastMaster() {
        return lastMaster;
    }

    public final long getPauseRequestedAtElapsed() {
        return pauseRequestedAtElapsed;
    }

    public final boolean getPersonalPause() {
        return personalPause;
    }

    public final kotlinx.coroutines.Job getSeekDebounceJob() {
        return seekDebounceJob;
    }

    public final void setAllowUsersToPause(boolean allowUsersToPause) {
        this.allowUsersToPause = allowUsersToPause;
    }

    public final void setApplyingRemote(boolean applyingRemote) {
        this.applyingRemote = applyingRemote;
    }

    public final void setEnableChat(boolean enableChat) {
        this.enableChat = enableChat;
    }

    public final void setLastCorrectionAtElapsed(long lastCorrectionAtElapsed) {
        this.lastCorrectionAtElapsed = lastCorrectionAtElapsed;
    }

    public final void setLastMaster(MasterPlayback lastMaster) {
        this.lastMaster = lastMaster;
    }

    public final void setPauseRequestedAtElapsed(long pauseRequestedAtElapsed) {
        this.pauseRequestedAtElapsed = pauseRequestedAtElapsed;
    }

    public final void setPersonalPause(boolean personalPause) {
        this.personalPause = personalPause;
    }

    public final void setSeekDebounceJob(kotlinx.coroutines.Job seekDebounceJob) {
        this.seekDebounceJob = seekDebounceJob;
    }
}
