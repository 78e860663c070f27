package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.data.addon.Subtitle

/**
 * Pure logic for the "audio-subtitle interaction" feature.
 *
 * When the user picks an audio track, this decides what should happen to the
 * subtitle track.
 */
object AudioSubtitleInteraction {

    /**
     * Determine the correct subtitle action when the user selects an audio track.
     *
     * @param currentSubLang The subtitle language currently active in the player
     *                       (e.g. "en"), or `null` if no subtitle is active.
     * @param audioLang      The language of the audio track the user selected
     *                       (e.g. "fr"). Can be a 2-letter code.
     * @param subtitlesList  The available embedded subtitle tracks from the player.
     * @param autoDisable    Whether the auto-disable setting is enabled. When `false`,
     *                       subtitles are never touched.
     * @return A [SubtitleAction] indicating what to do with subtitles.
     */
    fun chooseSubtitleAction(
        currentSubLang: String?,
        audioLang: String?,
        subtitlesList: java.util.ArrayList<Subtitle>,
        autoDisable: Boolean,
    ): SubtitleAction {
        // With the setting off, the active subtitle stays as it is whatever audio is picked.
        if (!autoDisable) return SubtitleAction.NO_CHANGE
        if (currentSubLang == null) {
            // No active subtitle — nothing to manage.
            return SubtitleAction.NO_CHANGE
        }

        // If subtitle language matches the selected audio language,
        // disable subtitles instead of auto-selecting another subtitle.
        if (currentSubLang == audioLang) {
            // For example, "fr" subtitles under newly picked "fr" audio are turned off. Languages
            // are compared as exact strings, so "fr" and "fra" do not match.
            return SubtitleAction.DISABLE
        }

        // Try to find a replacement subtitle for the newly-selected audio.
        val replacement = subtitlesList.firstOrNull { it.lang == audioLang }
        if (replacement != null) {
            replacement.displayLabel
            // The first embedded track in list order whose lang equals audioLang is chosen.
            return SubtitleAction.ENABLE_AUTO(replacement)
        }

        // No matching replacement found — disable subs outright.
        return SubtitleAction.DISABLE
    }
}
