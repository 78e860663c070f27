/*
 * Shows the watch-party chat over the player: the last six messages, a live line while voice input
 * runs, and a Speak button. The button's remembered callback and the permission result callback
 * share the mic-enabled, listening and request-count states with this composable. The
 * DisposableEffect wires the voice input's events to that same state and sends a recognised phrase
 * through onSend. Hiding the panel disposes the effect, which stops listening.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.voice.VoiceInput
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

/**
 * The watch party's chat in the player: the latest messages and a Speak button, whose voice input
 * (after the microphone permission) is sent as a message. [onVoiceActive] is told while the voice
 * input runs.
 */
@Composable
fun WatchPartyChatPanel(
    visible: Boolean,
    messages: SnapshotStateList<WatchPartyChatDisplay>,
    onSend: (String) -> Unit,
    onVoiceActive: (Boolean) -> Unit,
    modifier: Modifier,
) {
    // Returning before anything is remembered means that hiding the panel drops all of its state
    // and runs the effect's onDispose below.
    if (!visible) return
    val context = LocalContext.current
    // One VoiceInput is created each time the panel enters composition and is reused across
    // recompositions.
    val voiceInput = remember { VoiceInput(context) }
    // While false, the Speak button ignores activation; done(false) sets it back to true.
    val micEnabled = remember { mutableStateOf(true) }
    val listening = remember { mutableStateOf(false) }
    val voiceText = remember { mutableStateOf("") }
    // The request count is shared between the permission callback and the mic callback, which read
    // and update it.
    val requestCount = remember { mutableIntStateOf(0) }
    // The permission result is delivered to VoiceInputToggleCallback, which receives the same
    // states as the mic callback.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        VoiceInputToggleCallback(voiceInput, onVoiceActive, micEnabled, listening, requestCount) as (Boolean) -> Unit,
    )
    // Keyed on voiceInput and the launcher, so the callback is rebuilt only if one of them
    // changes.
    val onMic = remember(voiceInput, permissionLauncher) {
        PlayerUiCallback(context, voiceInput, onVoiceActive, permissionLauncher, micEnabled, listening, requestCount)
    }
    // The voice input's callbacks: partial text shown, the result sent, an end or error gives the button back.
    DisposableEffect(voiceInput) {
        // When listening ends, done(false) resets the listening state, the button and the partial
        // text, and reports the inactive state to the player.
        val done = { active: Boolean ->
            onVoiceActive(active)
            if (!active) {
                listening.value = false
                micEnabled.value = true
                voiceText.value = ""
            }
        }
        // Only the start is taken from here; the end is handled through onResult and onError via
        // done.
        voiceInput.onListeningChanged = { if (it) listening.value = true }
        voiceInput.onPartialResult = { voiceText.value = it }
        // Blank recognitions are not sent, but they still end the listening state.
        voiceInput.onResult = { text -> if (text.isNotBlank()) onSend(text); done(false) }
        voiceInput.onError = { done(false) }
        // Leaving composition stops any running recognition and tells the player voice input is no
        // longer active.
        onDispose {
            voiceInput.stop()
            onVoiceActive(false)
        }
    }
    val you = stringResource(R.string.watch_party_chat_you)
    val someone = stringResource(R.string.watch_party_someone)
    Column(
        modifier = modifier
            .widthIn(max = 360.dp)
            .clip(Shp.chip)
            .background(Pal.scrim.copy(alpha = 0.72f))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The hint is shown only until the first message arrives.
        if (messages.isEmpty()) {
            Text(text = stringResource(R.string.watch_party_chat_hint), fontSize = 13.sp, color = Pal.text.copy(alpha = 0.85f))
        }
        // The newest messages, oldest first.
        for (m in messages.takeLast(6)) {
            // Own messages use the "you" string; others use the sender's name, or the generic
            // string when the name is null.
            Text(
                text = (if (m.mine) you else m.senderName ?: someone) + ": " + m.text,
                fontSize = 13.sp,
                color = Pal.text,
            )
        }
        // While listening, the latest partial text is shown, or a listening placeholder until the
        // first partial result arrives.
        if (listening.value) {
            Text(
                text = voiceText.value.ifEmpty { stringResource(R.string.watch_party_chat_listening) },
                fontSize = 13.sp,
                color = Pal.text.copy(alpha = 0.85f),
            )
        }
        // The Speak button sits in the player controls area, and Up from it leads to the chat
        // button.
        Text(
            text = stringResource(R.string.watch_party_chat_mic),
            fontSize = 14.sp,
            color = Pal.text,
            modifier = Modifier
                .tvFocusable(
                    focusId = "player_wp_chat_mic",
                    areaId = "player_controls",
                    navigationRules = mapOf(NavigationDirection.UP to "player_wp_chat_btn"),
                    onActivate = { if (micEnabled.value) onMic() },
                )
                .padding(8.dp),
        )
    }
}
