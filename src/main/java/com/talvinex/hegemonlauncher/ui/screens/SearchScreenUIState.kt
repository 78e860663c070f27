package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.Person

/**
 * UI состояние экрана поиска
 * Содержит все состояние, необходимое для отображения списков результатов и ошибок
 *
 * @param movies Список найденных фильмов
 * @param tvShows Список найденных телешоу
 * @param anime Список найденных аниме
 * @param people Список найденных персон
 * @param searchHistory История поисковых запросов
 * @param isLoading Флаг загрузки результатов
 * @param hasError Флаг наличия ошибки
 * @param errorMessage Текст сообщения об ошибке
 */
data class SearchScreenUIState(
    val movies: List<Movie> = emptyList(),
    val tvShows: List<Movie> = emptyList(),
    val anime: List<Movie> = emptyList(),
    val people: List<Person> = emptyList(),
    val searchHistory: List<String> = emptyList(),
    val isLoading: Boolean = false,
    val hasError: Boolean = false,
    val errorMessage: String = ""
)
