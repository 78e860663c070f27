/*
 * Records which subtitle is in use for the current content. If a subtitle is selected, its
 * matching source is found and its metadata is upserted. If none is selected, the content is only
 * marked as last played, and only once any persisted subtitle has been restored, so the stored
 * choice is not overwritten first.
 */
package com.talvinex.hegemonlauncher.ui.player

internal suspend fun restoreSubtitle(
    playerContentId: String,
    playerStateRepository: com.talvinex.hegemonlauncher.repository.PlayerStateRepository,
    selectedSubtitleId: androidx.compose.runtime.MutableState<String?>,
    availableSubtitles: androidx.compose.runtime.MutableState<List<com.talvinex.hegemonlauncher.util.SubtitleSource>>,
    persistedPlayerState: androidx.compose.runtime.MutableState<com.talvinex.hegemonlauncher.database.PlayerStateEntity?>,
    hasRestoredPersistedSubtitle: androidx.compose.runtime.MutableState<Boolean>,
) {
    // A blank content id writes nothing.
    if (playerContentId.isBlank()) return
    // With no selection and no sources, the function returns without calling markLastPlayed.
    if (selectedSubtitleId.value == null && availableSubtitles.value.isEmpty()) return
    if (selectedSubtitleId.value != null) {
        // Embedded sources match on subtitle id and addon sources match on URL. If no source
        // matches, nothing is written.
        val selectedSubtitle = availableSubtitles.value.firstOrNull { source ->
            when (source) { is com.talvinex.hegemonlauncher.util.SubtitleSource.Embedded -> source.subtitle.id == selectedSubtitleId.value; is com.talvinex.hegemonlauncher.util.SubtitleSource.Addon -> source.subtitle.url == selectedSubtitleId.value }
        } ?: return
        // Embedded subtitles are stored with the fixed addon id "embedded" and name "Embedded".
        // Addon subtitles use label, or fileName when label is null.
        when (selectedSubtitle) {
            is com.talvinex.hegemonlauncher.util.SubtitleSource.Embedded -> playerStateRepository.upsertMetadata(playerContentId, selectedSubtitle.subtitle.id, "embedded", "Embedded", selectedSubtitle.subtitle.lang, selectedSubtitle.subtitle.label)
            is com.talvinex.hegemonlauncher.util.SubtitleSource.Addon -> playerStateRepository.upsertMetadata(playerContentId, selectedSubtitle.subtitle.url, selectedSubtitle.subtitle.addonId, selectedSubtitle.subtitle.addonName, selectedSubtitle.subtitle.lang, selectedSubtitle.subtitle.label ?: selectedSubtitle.subtitle.fileName)
        }
    } else if (persistedPlayerState.value?.selectedSubtitleUrl == null || hasRestoredPersistedSubtitle.value) {
        // Skipped while a persisted subtitle has not been restored yet
        playerStateRepository.markLastPlayed(playerContentId)
    }
}
