/*
 * Holds player UI state for observers: a playback snapshot and an active flag, each exposed as a
 * read-only StateFlow backed by a private mutable flow, plus a stream-abandoned flag changed only
 * through the mark and clear calls. Playback fields change through partial updates that keep any
 * field passed as null, and clearError is the only way to remove an error. It also carries
 * nullable callback and query slots that other code assigns, and this class never calls any of
 * them.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlayerViewModel : ViewModel() {
    private val _playbackState = MutableStateFlow(PlaybackState())
    val playbackState: StateFlow<PlaybackState> = _playbackState.asStateFlow()

    private val _isPlayerActive = MutableStateFlow(false)
    val isPlayerActive: StateFlow<Boolean> = _isPlayerActive.asStateFlow()

    /** Whether the current stream source has been given up on. */
    var isStreamAbandoned: Boolean = false; private set
    fun clearStreamAbandoned() { isStreamAbandoned = false }
    fun markStreamAbandoned() { isStreamAbandoned = true }

    /**
     * Builds a new snapshot with copy, taking each non-null argument and keeping the current value
     * for the rest. For example, updatePlaybackState(currentPosition = 5000L) changes only the
     * position. Passing null cannot clear a field, so call clearError to drop an error.
     */
    fun updatePlaybackState(
        isPlaying: Boolean? = null,
        isBuffering: Boolean? = null,
        currentPosition: Long? = null,
        duration: Long? = null,
        error: String? = null
    ) {
        val current = _playbackState.value
        _playbackState.value = current.copy(
            isPlaying = isPlaying ?: current.isPlaying,
            isBuffering = isBuffering ?: current.isBuffering,
            currentPosition = currentPosition ?: current.currentPosition,
            duration = duration ?: current.duration,
            error = error ?: current.error
        )
    }

    fun setPlayerActive(active: Boolean) {
        _isPlayerActive.value = active
    }

    fun clearError() {
        _playbackState.value = _playbackState.value.copy(error = null)
    }

    var getShowSeekBarOnly: (() -> Boolean)? = null
    var getShowControls: (() -> Boolean)? = null
    var onHideControls: (() -> Unit)? = null
    var getIsMinimalSeekbar: (() -> Boolean)? = null
    var getCurrentFocusId: (() -> String?)? = null
    var onShowControls: ((Boolean) -> Unit)? = null
    var onRequestHideWithAnimation: (() -> Unit)? = null
    var onExit: (() -> Unit)? = null
    var onPause: (() -> Unit)? = null
    var onSeek: ((Long) -> Unit)? = null
    var getShowUpNext: (() -> Boolean)? = null
    var watchParty: WatchPartyHandle? = null

    data class PlaybackState(
        val isPlaying: Boolean = false,
        val isBuffering: Boolean = false,
        val currentPosition: Long = 0L,
        val duration: Long = 0L,
        val error: String? = null
    )
}
