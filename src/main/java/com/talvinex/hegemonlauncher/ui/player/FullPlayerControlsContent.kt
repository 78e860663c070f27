/*
 * Returns a composable lambda for an animated visibility scope that lays out the player's control
 * row, with buttons spaced 16dp apart inside 32dp padding. Up to three watch party buttons (end,
 * leave, chat) come first, each present only when its callback is non-null. The subtitles, audio,
 * next-stream and info buttons follow and are always present. Each button gets a focus id and a
 * map from direction to neighbour id. Left and right links fall back past absent buttons, and
 * every DOWN entry points to downFromTop. Each button also receives its own action together with
 * the shared resetTimer.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/**
 * downFromTop is the focus id that every button targets on DOWN. watchPartyEndArmed only changes
 * the end button's label. canFocusPauseInfoList decides whether the info button gets a RIGHT
 * neighbour at all.
 */
internal fun fullPlayerControlsContent(
    onWatchPartyEnd: (() -> Unit)?,
    onWatchPartyLeave: (() -> Unit)?,
    onToggleWatchPartyChat: (() -> Unit)?,
    watchPartyEndArmed: Boolean,
    resetTimer: () -> Unit,
    watchPartyChatVisible: Boolean,
    onShowSubtitles: () -> Unit,
    downFromTop: String,
    onShowAudio: () -> Unit,
    onNextStream: () -> Unit,
    onShowInfo: () -> Unit,
    canFocusPauseInfoList: Boolean,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Row(
        modifier = Modifier.padding(32.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Focus ids of the optional watch party buttons, null when the button is not shown
        val endId = if (onWatchPartyEnd != null) "player_wp_end_btn" else null
        val leaveId = if (onWatchPartyLeave != null) "player_wp_leave_btn" else null
        val chatId = if (onToggleWatchPartyChat != null) "player_wp_chat_btn" else null
        if (onWatchPartyEnd != null) {
            // Each button sits in its own key block, so its composition identity follows the
            // button rather than its position in the row. Buttons after an optional one therefore
            // keep their state when that optional button appears or disappears.
            key("wp_end_btn") {
                ControlButton(
                    Icons.Filled.StopCircle,
                    stringResource(if (watchPartyEndArmed) R.string.watch_party_confirm_end else R.string.watch_party_end),
                    "player_wp_end_btn",
                    buildMap {
                        // RIGHT goes to the nearest button that is shown: leave, else chat, else
                        // subtitles. For example, with end and chat callbacks but no leave
                        // callback, leaveId is null, so RIGHT becomes "player_wp_chat_btn".
                        put(NavigationDirection.RIGHT, leaveId ?: chatId ?: "player_subtitles_btn")
                        put(NavigationDirection.DOWN, downFromTop)
                    },
                    onWatchPartyEnd,
                    resetTimer,
                )
            }
        }
        if (onWatchPartyLeave != null) {
            key("wp_leave_btn") {
                ControlButton(
                    Icons.AutoMirrored.Filled.Logout,
                    stringResource(R.string.watch_party_hud_continue_alone),
                    "player_wp_leave_btn",
                    buildMap {
                        // The end button is the only thing that can sit left of leave, so LEFT is
                        // added only when endId is non-null. Otherwise the map has no LEFT entry.
                        if (endId != null) {
                            put(NavigationDirection.LEFT, endId)
                        }
                        // Chat is preferred over subtitles because it sits directly right of leave
                        // whenever it is shown.
                        put(NavigationDirection.RIGHT, chatId ?: "player_subtitles_btn")
                        put(NavigationDirection.DOWN, downFromTop)
                    },
                    onWatchPartyLeave,
                    resetTimer,
                )
            }
        }
        if (onToggleWatchPartyChat != null) {
            key("wp_chat_btn") {
                // A filled icon marks the chat as visible, and an outline icon marks it as hidden.
                val icon =
                    if (watchPartyChatVisible) {
                        Icons.Filled.Chat
                    } else {
                        Icons.Filled.ChatBubbleOutline
                    }
                ControlButton(
                    icon,
                    stringResource(R.string.watch_party_chat),
                    "player_wp_chat_btn",
                    buildMap {
                        // Leave is checked before end because it is the closer neighbour. With
                        // only end and chat shown, LEFT skips over the absent leave button to
                        // "player_wp_end_btn".
                        val left = leaveId ?: endId
                        if (left != null) {
                            put(NavigationDirection.LEFT, left)
                        }
                        put(NavigationDirection.RIGHT, "player_subtitles_btn")
                        put(NavigationDirection.DOWN, downFromTop)
                    },
                    onToggleWatchPartyChat,
                    resetTimer,
                )
            }
        }
        key("subtitles_btn") {
            ControlButton(
                Icons.Filled.Subtitles,
                stringResource(R.string.player_control_subtitles),
                "player_subtitles_btn",
                buildMap {
                    // Subtitles looks left through chat, then leave, then end. With no watch party
                    // callbacks, all three ids are null and no LEFT entry is added, making
                    // subtitles the leftmost focus target.
                    val left = chatId ?: leaveId ?: endId
                    if (left != null) {
                        put(NavigationDirection.LEFT, left)
                    }
                    put(NavigationDirection.RIGHT, "player_audio_btn")
                    put(NavigationDirection.DOWN, downFromTop)
                },
                onShowSubtitles,
                resetTimer,
            )
        }
        key("audio_btn") {
            ControlButton(
                Icons.AutoMirrored.Filled.VolumeUp,
                stringResource(R.string.player_control_audio),
                "player_audio_btn",
                mapOf(
                    NavigationDirection.LEFT to "player_subtitles_btn",
                    NavigationDirection.RIGHT to "player_next_stream_btn",
                    NavigationDirection.DOWN to downFromTop,
                ),
                onShowAudio,
                resetTimer,
            )
        }
        key("next_stream_btn") {
            ControlButton(
                Icons.Filled.SwapHoriz,
                stringResource(R.string.player_control_next_stream),
                "player_next_stream_btn",
                mapOf(
                    NavigationDirection.LEFT to "player_audio_btn",
                    NavigationDirection.RIGHT to "player_info_btn",
                    NavigationDirection.DOWN to downFromTop,
                ),
                onNextStream,
                resetTimer,
            )
        }
        key("info_btn") {
            ControlButton(
                Icons.Filled.Info,
                "Diagnostic Info",
                "player_info_btn",
                buildMap {
                    put(NavigationDirection.LEFT, "player_next_stream_btn")
                    put(NavigationDirection.DOWN, downFromTop)
                    // RIGHT leaves the row to the first cast item only when the caller allows it.
                    // Otherwise the info button's map has no RIGHT entry.
                    if (canFocusPauseInfoList) {
                        put(NavigationDirection.RIGHT, "player_cast_item_0")
                    }
                },
                onShowInfo,
                resetTimer,
            )
        }
    }
}
