/*
 * Decides, after an audio track change, whether a subtitle should be switched on. It reads
 * settings from SettingsDataStore, collects the embedded and addon subtitles, and asks
 * AudioSubtitleInteraction.chooseSubtitleAction for an action. That action is then handed to
 * applySubtitleAction together with the same player, index map and Compose state. Exceptions while
 * reading or choosing are logged and nothing is selected.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.data.addon.Subtitle
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.AudioSubtitleInteraction
import com.talvinex.hegemonlauncher.util.AudioTrack
import com.talvinex.hegemonlauncher.util.SubtitleAction
import com.talvinex.hegemonlauncher.util.SubtitleLanguages
import com.talvinex.hegemonlauncher.util.SubtitleSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * When the audio track changes, optionally auto-enable a subtitle chosen
 * from the audio language and the default subtitle language.
 */
internal suspend fun applyAudioSubtitleSelection(
    context: android.content.Context,
    track: AudioTrack?,
    coroutineScope: CoroutineScope,
    availableSubtitles: androidx.compose.runtime.MutableState<List<SubtitleSource>>,
    exoPlayer: ExoPlayer,
    trackSelector: DefaultTrackSelector,
    subtitleUrlToIndex: Map<String, Int>,
    selectedSubtitleId: androidx.compose.runtime.MutableState<String?>,
    parsedSubtitleCues: androidx.compose.runtime.MutableState<List<SubtitleCue>>
) {
    try {
        val settings = SettingsDataStore.getInstance(context)
        // first() reads the current value of each setting once. If auto-enable is off or there is
        // no track, the function returns before reading anything else or changing any state.
        val autoEnable = settings.autoEnableSubtitlesWhenAudioDifferent.first()
        if (!autoEnable) return

        if (track == null) return

        val useSystemLang = settings.subtitleUseSystemLanguage.first()
        // The default subtitle language comes from the system language when that setting is on.
        // Otherwise it comes from the preferred-language setting, converted to a two-letter code.
        val subDefaultLang = if (useSystemLang) {
            SubtitleLanguages.getDefaultSubtitleLanguage()
        } else {
            SubtitleLanguages.toTwoLetterCode(settings.subtitlePreferredLanguage.first())
        }

        val available = availableSubtitles.value
        // Embedded entries whose subtitle is not a Subtitle are dropped by the safe cast, so the
        // chooser only sees Subtitle objects.
        val subtitles = available.mapNotNull {
            when (it) {
                is SubtitleSource.Embedded -> it.subtitle as? Subtitle
                is SubtitleSource.Addon -> it.subtitle
            }
        }

        // autoDisable receives the auto-enable flag, which is always true by this point.
        val action = AudioSubtitleInteraction.chooseSubtitleAction(
            currentSubLang = subDefaultLang,
            audioLang = track.lang,
            subtitlesList = ArrayList(subtitles),
            autoDisable = autoEnable
        )

        AppLogger.d(
            "PlayerScreen",
            "AUDIO_SUB_CHECK: Audio=${track.lang} → SubDefault=$subDefaultLang → " +
                "autoEnable=$autoEnable → action=$action" +
                if (action is SubtitleAction.ENABLE_AUTO) " sub=${action.subtitle.displayLabel}" else ""
        )

        // The action is launched rather than awaited, so this function returns first, and
        // exceptions thrown inside applySubtitleAction are not caught by the surrounding try.
        coroutineScope.launch {
            applySubtitleAction(
                subtitleAction = action,
                exoPlayer = exoPlayer,
                subtitleUrlToIndex = subtitleUrlToIndex,
                context = context,
                selectedSubtitleId = selectedSubtitleId,
                parsedSubtitleCues = parsedSubtitleCues,
                availableSubtitles = availableSubtitles,
            )
        }
    } catch (e: Exception) {
        AppLogger.e("PlayerScreen", "AUDIO_SUB_CHECK: Error applying audio/subtitle selection: ${e.message}")
    }
}
