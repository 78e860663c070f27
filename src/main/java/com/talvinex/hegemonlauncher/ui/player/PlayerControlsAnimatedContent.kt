/*
 * Turns the player screen's state objects into the plain values and callbacks that
 * PlayerControlsOverlay takes, and reruns autoHideCheck each time the controls are shown or
 * hidden. The states are read during composition, so a change to any of them recomposes this
 * function and the overlay receives fresh values. The callbacks write back into those same states,
 * which closes the loop. Watch-party session and host role decide which party actions are passed
 * and whether playback may be controlled.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer

@Composable
internal fun AnimatedVisibilityScope.PlayerControlsAnimatedContent(
    showSubtitleOverlay: Boolean,
    showAudioOverlay: Boolean,
    showSubtitleSyncOverlay: Boolean,
    showEpisodeList: Boolean,
    showUpNext: MutableState<Boolean>,
    exoPlayer: ExoPlayer,
    title: String?,
    year: String?,
    rating: Double?,
    logoUrl: String?,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    episodeTitle: String?,
    showPauseInfo: Boolean,
    showInfoOverlay: Boolean,
    onNextEpisode: () -> Unit,
    onShowEpisodeList: () -> Unit,
    onShowSubtitleOverlay: (Boolean) -> Unit,
    onShowAudioOverlay: (Boolean) -> Unit,
    onShowInfoOverlay: (Boolean) -> Unit,
    requestNextStream: () -> Unit,
    wpUi: WatchPartyUiHandle,
    watchParty: WatchPartyHandle?,
    showControls: MutableState<Boolean>,
    showSeekBarOnly: MutableState<Boolean>,
    playbackState: State<PlayerViewModel.PlaybackState>,
    interactionTrigger: MutableIntState,
    hideRequested: MutableState<Boolean>,
    pauseInfoPeople: State<List<*>>,
    pauseInfoPanelLevel: State<PauseInfoPanelState.Level>,
    isMinimalSeekbar: MutableState<Boolean>,
) {
    // Keyed only on showControls.value, so each toggle cancels a check still inside its 100 ms
    // delay and starts a new one. A change to the overlay flags alone does not restart it.
    LaunchedEffect(showControls.value) {
        autoHideCheck(
            showSubtitleOverlay,
            showAudioOverlay,
            showSubtitleSyncOverlay,
            showEpisodeList,
            showControls,
            showSeekBarOnly,
            showUpNext,
        )
    }
    val isPlaying = playbackState.value.isPlaying
    val seekBarOnly = showSeekBarOnly.value
    val focusNonce = interactionTrigger.intValue
    val forceHideMode = hideRequested.value
    // Sets hideRequested back to false, so forceHideMode reads false on the next composition until
    // something requests a hide again.
    val onHideHandled = {
        hideRequested.value = false
    }
    // An empty people list makes this false even when showPauseInfo is true.
    val pauseInfoAvailable = showPauseInfo && pauseInfoPeople.value.isNotEmpty()
    // Every level other than CONTROLS counts as the panel being open.
    val pauseInfoPanelOpen = pauseInfoPanelLevel.value != PauseInfoPanelState.Level.CONTROLS
    val onUserInteraction = {
        if (!showControls.value) {
            showControls.value = true
            // In seek-bar-only mode the minimal-seekbar flag is left as it was. Otherwise,
            // bringing the controls back resets it to false.
            if (!showSeekBarOnly.value) {
                isMinimalSeekbar.value = false
            }
        }
    }
    val onSubtitleClick = {
        onShowSubtitleOverlay(true)
    }
    val onAudioClick = {
        onShowAudioOverlay(true)
    }
    // This toggles the value captured in this composition, so the callback flips whatever
    // showInfoOverlay was when it was built.
    val onInfoClick = {
        onShowInfoOverlay(!showInfoOverlay)
    }
    val onRequestNextStream = {
        requestNextStream()
    }
    val onMinimalSeekbarChange = { minimal: Boolean ->
        isMinimalSeekbar.value = minimal
    }
    // Watch-party actions are only offered while a party session exists; host-only ones also need the host role.
    val partyClick = if (wpUi.session != null) wpUi.onPartyClick else null
    val hostAction = if (wpUi.session != null && watchParty != null && watchParty.isHost) wpUi.onHostAction else null
    val syncing = wpUi.isSyncing
    val chatClick = if (wpUi.session != null && wpUi.chatEnabled) wpUi.onChatClick else null
    val unreadChat = wpUi.hasUnreadChat
    // This is false only when a session exists, watchParty is non-null and this side is not host.
    // With a session but a null watchParty it stays true.
    val canControlPlayback = !(wpUi.session != null && watchParty != null && !watchParty.isHost)
    // The arguments are positional, so they must keep the order of PlayerControlsOverlay's
    // parameters.
    PlayerControlsOverlay(
        exoPlayer,
        isPlaying,
        seekBarOnly,
        focusNonce,
        forceHideMode,
        onHideHandled,
        title,
        year,
        rating,
        logoUrl,
        isMovie,
        season,
        episode,
        episodeTitle,
        pauseInfoAvailable,
        pauseInfoPanelOpen,
        showSubtitleOverlay,
        showAudioOverlay,
        showEpisodeList,
        showInfoOverlay,
        onUserInteraction,
        onNextEpisode,
        onShowEpisodeList,
        onSubtitleClick,
        onAudioClick,
        onInfoClick,
        onRequestNextStream,
        onMinimalSeekbarChange,
        partyClick,
        hostAction,
        syncing,
        chatClick,
        unreadChat,
        canControlPlayback,
        null,
    )
}
