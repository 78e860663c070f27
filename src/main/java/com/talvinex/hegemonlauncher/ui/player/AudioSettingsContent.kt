/*
 * Serves as one callable object with two roles, chosen by an integer branch. With branch 0 it
 * fills a lazy list with the audio settings panel, and with branch 1 it handles a user's audio
 * track choice. Each secondary constructor fixes the branch and packs its arguments into shared,
 * loosely typed fields, which invoke casts back to the types that constructor took. Setting
 * toggles hand their new values to SettingToggleHandler, which writes them to SettingsDataStore
 * from a coroutine. The track handler updates the selection state, switches the player's track,
 * and then loads track details in a coroutine.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.util.AudioTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 工具：对应 `AudioSettingsOverlay` 中 `LazyListScope.() -> Unit { ... }` 与
 * `PlayerUIContent` 中 `(AudioTrack?) -> Unit` 两种匿名 lambda。
 */
class AudioSettingsContent private constructor(
    private val branch: Int,
    private val tracksOrPlayer: Any?,
    private val titleOrTrackSource: Any?,
    private val scope: CoroutineScope,
    private val selectedIdOrState: Any?,
    private val languageStateOrContext: Any?,
    private val secondaryState: State<*>,
    private val autoStateOrCache: Any?,
    private val storeOrState: Any?,
    private val callbackOrState: Any?
) : Function1<Any?, Unit> {

    /**
     * Builds the list-content variant with branch 0. The argument order differs from the primary
     * constructor: languageState goes to languageStateOrContext, preferredLanguageState to
     * secondaryState, autoState to autoStateOrCache, settingsStore to storeOrState and
     * onTrackSelected to callbackOrState.
     */
    constructor(
        tracks: List<AudioTrack>,
        title: String,
        languageState: State<Boolean>,
        scope: CoroutineScope,
        settingsStore: SettingsDataStore,
        preferredLanguageState: State<String>,
        autoState: State<Boolean>,
        selectedTrackId: String?,
        onTrackSelected: (AudioTrack?) -> Unit
    ) : this(
        0, tracks, title, scope, selectedTrackId, languageState, preferredLanguageState, autoState, settingsStore, onTrackSelected
    )

    /**
     * Builds the track-selection variant with branch 1. trackInfoState goes to secondaryState, the
     * cache to autoStateOrCache, and the sync-enabled and offset states to storeOrState and
     * callbackOrState, which branch 1 of invoke reads back in that pairing.
     */
    constructor(
        player: ExoPlayer,
        trackSource: Any?,
        scope: CoroutineScope,
        selectedTrackIdState: MutableState<String?>,
        context: Context,
        trackInfoState: MutableState<*>,
        trackInfoCache: Map<*, *>,
        audioSyncEnabledState: MutableState<*>,
        audioOffsetMsState: MutableState<*>
    ) : this(
        1, player, trackSource, scope, selectedTrackIdState, context, trackInfoState, trackInfoCache, audioSyncEnabledState, audioOffsetMsState
    )

    /**
     * The casts here depend on the constructor that set branch. Passing a p1 that is not the type
     * that branch expects fails with ClassCastException at the first cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Any branch value other than 0 takes the track-selection path.
        when (branch) {
            // AudioSettingsOverlay 中的匿名 lambda（LazyListScope 构建）
            0 -> {
                val listScope = p1 as LazyListScope
                listScope.item { SettingsSectionTitle(title = "音频设置") }
                val title = titleOrTrackSource as String
                listScope.item { Text(text = title) }
                val languageState = languageStateOrContext as State<Boolean>
                val settingsStore = storeOrState as SettingsDataStore
                // The key includes the current toggle value, so flipping the switch gives the item
                // a new identity and Compose treats it as a new item.
                listScope.item(key = "toggle_lang_${languageState.value}") {
                    ToggleChip(
                        label = "记住音轨语言",
                        isEnabled = languageState.value,
                        onToggle = SettingToggleHandler(scope, settingsStore, 0)
                    )
                }
                listScope.item { Divider() }
                // The picker and its divider are emitted only while "remember track language" is
                // off. When it is on, the list has two fewer items.
                if (!languageState.value) {
                    val preferredLanguageState = secondaryState as State<String>
                    listScope.item {
                        LanguagePicker(
                            selectedLanguage = preferredLanguageState.value,
                            onLanguageSelected = SettingToggleHandler(scope, settingsStore, 1)
                        )
                    }
                    listScope.item { Divider() }
                }
                val autoState = autoStateOrCache as State<Boolean>
                listScope.item(key = "toggle_auto_${languageState.value}") {
                    ToggleChip(
                        label = "记住音轨",
                        isEnabled = autoState.value,
                        onToggle = SettingToggleHandler(scope, settingsStore, 2)
                    )
                }
                listScope.item { Divider() }
                listScope.item { SettingsSectionTitle(title = "音轨列表") }
                val tracks = tracksOrPlayer as List<AudioTrack>
                val selectedTrackId = selectedIdOrState as String?
                val onTrackSelected = callbackOrState as (AudioTrack?) -> Unit
                // One row is built per track. A row is marked when its id equals selectedTrackId,
                // so with a null selectedTrackId no row with a non-null id is marked.
                listScope.items(count = tracks.size) { idx ->
                    val track = tracks[idx]
                    val selected = track.id == selectedTrackId
                    TrackItemRow(
                        label = track.displayLabel,
                        track = track,
                        isSelected = selected,
                        onClick = { onTrackSelected(track) }
                    )
                }
            }

            // PlayerUIContent 中的匿名 Function1<AudioTrack?, Unit>
            else -> {
                val track = p1 as AudioTrack?
                val selectedTrackIdState = selectedIdOrState as MutableState<String?>
                val previousTrackId = selectedTrackIdState.value
                // The selection state is updated before the player switch and the detail loading.
                // A null track clears the selection.
                selectedTrackIdState.value = track?.id

                val player = tracksOrPlayer as ExoPlayer
                // The player switch runs on the calling thread, before the coroutine below starts.
                selectAudioTrack(player, track)

                val trackInfoState = secondaryState as MutableState<*>
                val audioSyncEnabledState = storeOrState as MutableState<*>
                val audioOffsetMsState = callbackOrState as MutableState<*>
                val context = languageStateOrContext as Context
                val trackSource = titleOrTrackSource
                val trackInfoCache = autoStateOrCache as Map<*, *>

                // Detail loading runs as a coroutine in scope, so invoke returns without waiting
                // for it. The same scope is also passed to selectAudioTrackDetails.
                scope.launch {
                    selectAudioTrackDetails(
                        context,
                        track,
                        scope,
                        trackInfoState,
                        player,
                        trackSource,
                        trackInfoCache,
                        audioSyncEnabledState,
                        audioOffsetMsState
                    )
                }
            }
        }
    }
}
