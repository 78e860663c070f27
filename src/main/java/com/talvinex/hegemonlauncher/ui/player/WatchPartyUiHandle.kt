/*
 * Bundles the player's watch-party Compose state and callbacks. The mutable holders stay private
 * and are read through getters, so the screen can observe them but not assign them.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Состояние и callback'и watch-party для экрана плеера.
 */
class WatchPartyUiHandle internal constructor(
    private val hudState: MutableState<WatchPartyHudState?>,
    private val endArmedState: MutableState<Boolean>,
    private val chatEnabledState: MutableState<Boolean>,
    val chatMessagesState: SnapshotStateList<WatchPartyChatDisplay>,
    val onLeave: () -> Unit,
    val onEndPress: () -> Unit,
    val closeNow: () -> Unit,
    val onSendChat: (String) -> Unit,
    private val chatVisibleState: MutableState<Boolean>,
    val onToggleChat: () -> Unit,
    val onVoiceActive: (Boolean) -> Unit,
) {
    /**
     * Each getter reads .value on access, so a composable using it recomposes when the holder
     * changes.
     */
    val hud: WatchPartyHudState? get() = hudState.value
    val endArmed: Boolean get() = endArmedState.value
    val chatEnabled: Boolean get() = chatEnabledState.value
    val chatVisible: Boolean get() = chatVisibleState.value
}
