package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Logs the four result counts, then suspends 50 ms so whatever the caller runs next starts after
 * the pause.
 */
internal suspend fun logSearchStateCounts(tag: String, uiState: SearchScreenUIState) {
    // Добавляем логирование для отслеживания пустых элементов
    AppLogger.d(tag, "Состояние контента: movies=${uiState.movies.size}, tvShows=${uiState.tvShows.size}, anime=${uiState.anime.size}, people=${uiState.people.size}")
    
    // Короткая задержка для изоляции загрузки тяжелых списков от базового UI поиска
    kotlinx.coroutines.delay(50)
}
