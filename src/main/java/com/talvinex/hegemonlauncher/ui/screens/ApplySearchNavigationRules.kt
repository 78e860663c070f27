/*
 * Builds the directional focus map for the search screen from the current result lists and
 * publishes it in two places. After a 50 ms pause and some logging, it picks one DOWN target that
 * the search field, voice button and clear button all share. It then gives each card in up to five
 * rows (server movies, movies, TV shows, anime, people) its own UP, DOWN, LEFT and RIGHT targets.
 * Vertical moves go to the nearest non-empty row in that fixed order, with the column index
 * clamped to that row's last card. The finished map replaces navigationRules.value, and then each
 * entry is handed to TVFocusManager.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun applySearchNavigationRules(
    tag: String,
    uiState: SearchScreenUIState,
    searchQuery: MutableState<String>,
    navigationRules: MutableState<Map<String, Map<NavigationDirection, String>>>,
    serverMovies: State<List<Movie>>
) {
    // serverMovies is a State and is read only after this pause, so the rules use its value at
    // that later moment.
    kotlinx.coroutines.delay(50)
    AppLogger.d(
        tag,
        "movies=${uiState.movies.size}, tvShows=${uiState.tvShows.size}, people=${uiState.people.size}"
    )
    // Each of these lines shows at most the first three names, and an empty list prints as [].
    AppLogger.d(
        tag,
        "movies: [${uiState.movies.map { it.title }.take(3).joinToString(", ")}]"
    )
    AppLogger.d(
        tag,
        "tvShows: [${uiState.tvShows.map { it.title }.take(3).joinToString(", ")}]"
    )
    AppLogger.d(
        tag,
        "people: [${uiState.people.map { it.name }.take(3).joinToString(", ")}]"
    )
    
    // Returning here leaves navigationRules and TVFocusManager untouched, so rules published
    // earlier stay in place when every list, search history included, is empty.
    if (uiState.movies.isEmpty() && uiState.tvShows.isEmpty() && uiState.anime.isEmpty() && uiState.people.isEmpty() && serverMovies.value.isEmpty() && uiState.searchHistory.isEmpty()) {
        AppLogger.d(tag, "All lists are empty, no navigation rules to apply")
        return
    }
    
    // Определяем целевой ID фильма для навигации DOWN
    val targetMovieId = when {
        // The first non-empty source wins. For example, with no server movies, no movies and 5 TV
        // shows, the toolbar's DOWN target is search_row_1_item_0.
        serverMovies.value.isNotEmpty() -> "search_server_row_4_item_0"
        uiState.movies.isNotEmpty() -> "search_row_0_item_0"
        uiState.tvShows.isNotEmpty() -> "search_row_1_item_0"
        uiState.anime.isNotEmpty() -> "search_anime_row_2_item_0"
        uiState.people.isNotEmpty() -> "search_people_0"
        // This branch is reached only when all result rows and server movies are empty. history_0
        // gets no rules of its own in this map.
        uiState.searchHistory.isNotEmpty() && uiState.movies.isEmpty() && uiState.tvShows.isEmpty() && uiState.anime.isEmpty() && uiState.people.isEmpty() -> "history_0"
        else -> "search_field"
    }
    
    // The map is rebuilt from scratch on each call, so ids of cards that have gone drop out when
    // it replaces the old one. The search field's RIGHT points back at itself while the query is
    // empty, so focus stays put.
    val newRules = mutableMapOf<String, Map<NavigationDirection, String>>()
    
    // Правила для search_field
    newRules["search_field"] = mapOf(
        NavigationDirection.UP to "tab_0",
        NavigationDirection.LEFT to "voice_search_button",
        NavigationDirection.RIGHT to if (searchQuery.value.isNotEmpty()) "clear_button" else "search_field",
        NavigationDirection.DOWN to targetMovieId
    )
    
    // Правила для голосового поиска
    newRules["voice_search_button"] = mapOf(
        NavigationDirection.UP to "tab_0",
        NavigationDirection.RIGHT to "search_field",
        NavigationDirection.DOWN to targetMovieId
    )
    
    // Правила для очистки (фиксированный левый target)
    newRules["clear_button"] = mapOf(
        NavigationDirection.UP to "tab_0",
        NavigationDirection.LEFT to "search_field",
        NavigationDirection.DOWN to targetMovieId
    )
    
    // Правила для фильмов с сервера (4-я ряд строк)
    if (serverMovies.value.isNotEmpty()) {
        // Only the first 24 server cards get rules. The other rows are capped at 20.
        val maxMovies = minOf(serverMovies.value.size, 24) // Свайпы для 24 карточек
        for (i in 0 until maxMovies) {
            newRules["search_server_row_4_item_$i"] = mutableMapOf<NavigationDirection, String>().apply {
                // Every server card leads UP to the search field, because this row sits directly
                // under the toolbar.
                put(NavigationDirection.UP, "search_field") // Вверх на поле поиска
                
                // Вниз: следующий определенный ряд (1-я, 2-я, 3-я строки) или search_field
                put(NavigationDirection.DOWN, when {
                    // The column is clamped to the target row's size. For example, DOWN from
                    // server item 7 with 4 movies lands on search_row_0_item_3.
                    uiState.movies.isNotEmpty() -> "search_row_0_item_${minOf(i, uiState.movies.size - 1)}"
                    uiState.tvShows.isNotEmpty() -> "search_row_1_item_${minOf(i, uiState.tvShows.size - 1)}"
                    uiState.anime.isNotEmpty() -> "search_anime_row_2_item_${minOf(i, uiState.anime.size - 1)}"
                    uiState.people.isNotEmpty() -> "search_people_${minOf(i, uiState.people.size - 1)}"
                    else -> "search_field"
                })
                
                // Card 0 gets no LEFT. With 3 server movies, item 0 gets only RIGHT and item 2
                // only LEFT.
                if (i > 0) put(NavigationDirection.LEFT, "search_server_row_4_item_${i - 1}")
                if (i < serverMovies.value.size - 1) put(NavigationDirection.RIGHT, "search_server_row_4_item_${i + 1}")
            }
        }
    }
    
    // Правила для фильмов (1-я ряд строк) - свайп 20 карточек
    if (uiState.movies.isNotEmpty()) {
        val maxMovies = minOf(uiState.movies.size, 20) // Свайп для 20 карточек
        for (i in 0 until maxMovies) {
            // UP goes to the server row at the same column, clamped to its last card, or to the
            // search field if there are no server movies.
            newRules["search_row_0_item_$i"] = mutableMapOf<NavigationDirection, String>().apply {
                // Вверх: 4-я строка если есть, иначе search_field
                put(NavigationDirection.UP, if (serverMovies.value.isNotEmpty()) "search_server_row_4_item_${minOf(i, serverMovies.value.size - 1)}" else "search_field")
                
                // Вниз: следующий ряд или search_field
                put(NavigationDirection.DOWN, when {
                    // Empty rows are skipped. With no TV shows and no anime, movie item 2 drops
                    // straight to search_people_2, or to the last person if there are fewer than
                    // 3.
                    uiState.tvShows.isNotEmpty() -> "search_row_1_item_${minOf(i, uiState.tvShows.size - 1)}"
                    uiState.anime.isNotEmpty() -> "search_anime_row_2_item_${minOf(i, uiState.anime.size - 1)}"
                    uiState.people.isNotEmpty() -> "search_people_${minOf(i, uiState.people.size - 1)}"
                    else -> "search_field"
                })
                
                if (i > 0) put(NavigationDirection.LEFT, "search_row_0_item_${i - 1}")
                if (i < uiState.movies.size - 1) put(NavigationDirection.RIGHT, "search_row_0_item_${i + 1}")
            }
        }
    }
    
    // Правила для сериалов (2-я ряд строк) - свайп 20 карточек
    if (uiState.tvShows.isNotEmpty()) {
        val maxTvShows = minOf(uiState.tvShows.size, 20) // Свайп для 20 карточек
        for (i in 0 until maxTvShows) {
            newRules["search_row_1_item_$i"] = mutableMapOf<NavigationDirection, String>().apply {
                // Вверх: 1-я строка или 4-я строка
                put(NavigationDirection.UP, when {
                    // UP looks for the nearest non-empty row above, trying movies first and server
                    // movies second.
                    uiState.movies.isNotEmpty() -> "search_row_0_item_${minOf(i, uiState.movies.size - 1)}"
                    serverMovies.value.isNotEmpty() -> "search_server_row_4_item_${minOf(i, serverMovies.value.size - 1)}"
                    else -> "search_field"
                })
                
                // Вниз: следующий ряд или search_field
                put(NavigationDirection.DOWN, when {
                    uiState.anime.isNotEmpty() -> "search_anime_row_2_item_${minOf(i, uiState.anime.size - 1)}"
                    uiState.people.isNotEmpty() -> "search_people_${minOf(i, uiState.people.size - 1)}"
                    else -> "search_field"
                })
                
                if (i > 0) put(NavigationDirection.LEFT, "search_row_1_item_${i - 1}")
                if (i < uiState.tvShows.size - 1) put(NavigationDirection.RIGHT, "search_row_1_item_${i + 1}")
            }
        }
    }
    
    // Правила для аниме (3-я ряд строк)
    if (uiState.anime.isNotEmpty()) {
        val maxAnime = minOf(uiState.anime.size, 20) // Свайпы для 20 карточек
        for (i in 0 until maxAnime) {
            newRules["search_anime_row_2_item_$i"] = mutableMapOf<NavigationDirection, String>().apply {
                // Вверх: 2-я, 1-я или 4-я строка
                put(NavigationDirection.UP, when {
                    // Anime searches upward through TV shows, then movies, then server movies, and
                    // falls back to the search field.
                    uiState.tvShows.isNotEmpty() -> "search_row_1_item_${minOf(i, uiState.tvShows.size - 1)}"
                    uiState.movies.isNotEmpty() -> "search_row_0_item_${minOf(i, uiState.movies.size - 1)}"
                    serverMovies.value.isNotEmpty() -> "search_server_row_4_item_${minOf(i, serverMovies.value.size - 1)}"
                    else -> "search_field"
                })
                
                // Вниз: следующий ряд или search_field
                put(NavigationDirection.DOWN, when {
                    // People are the only row below anime. Without them, DOWN returns to the
                    // search field.
                    uiState.people.isNotEmpty() -> "search_people_${minOf(i, uiState.people.size - 1)}"
                    else -> "search_field"
                })
                
                if (i > 0) put(NavigationDirection.LEFT, "search_anime_row_2_item_${i - 1}")
                if (i < uiState.anime.size - 1) put(NavigationDirection.RIGHT, "search_anime_row_2_item_${i + 1}")
            }
        }
    }

        // Правила для актёров (последний ряд)
        if (uiState.people.isNotEmpty()) {
            val maxPeople = minOf(uiState.people.size, 20)
            for (i in 0 until maxPeople) {
                // People form the last row, so their DOWN always wraps back to the search field.
                // UP tries anime, TV shows, movies and then server movies.
                newRules["search_people_$i"] = mutableMapOf<NavigationDirection, String>().apply {
                    // Вверх: 3-я, 2-я, 1-я или 4-я строка, иначе search_field
                    put(NavigationDirection.UP, when {
                        uiState.anime.isNotEmpty() -> "search_anime_row_2_item_${minOf(i, uiState.anime.size - 1)}"
                        uiState.tvShows.isNotEmpty() -> "search_row_1_item_${minOf(i, uiState.tvShows.size - 1)}"
                        uiState.movies.isNotEmpty() -> "search_row_0_item_${minOf(i, uiState.movies.size - 1)}"
                        serverMovies.value.isNotEmpty() -> "search_server_row_4_item_${minOf(i, serverMovies.value.size - 1)}"
                        else -> "search_field"
                    })

                    // Вниз: search_field (последний ряд)
                    put(NavigationDirection.DOWN, "search_field")

                    // The edge rules are the same as in the other rows: no LEFT on card 0, and no
                    // RIGHT on the last card of the list.
                    if (i > 0) put(NavigationDirection.LEFT, "search_people_${i - 1}")
                    if (i < uiState.people.size - 1) put(NavigationDirection.RIGHT, "search_people_${i + 1}")
                }
            }
        }
    
    
    // Применяем все правила
    navigationRules.value = newRules
    
    // Регистрируем правила в TVFocusManager
    newRules.forEach { (itemId, rules) ->
        TVFocusManager.getInstance().setNavigationRules(itemId, rules)
        
        // Дополнительная проверка для фильмов
        if (itemId.startsWith("search_row_0_item_") && uiState.people.isNotEmpty()) {
            // This line is logged only for movie ids, and only when a people row exists.
            val downTarget = rules[NavigationDirection.DOWN]
            AppLogger.d(tag, "Зарегистрированы правила для фильма $itemId: DOWN -> $downTarget")
        }
    }
    
    // Финальная диагностика
    AppLogger.d(tag, "=== ФИНАЛЬНАЯ ДИАГНОСТИКА ПРАВИЛ ===")
    // The third flag is true when there are no TV shows.
    AppLogger.d(tag, "Есть фильмы: ${uiState.movies.isNotEmpty()}, есть актёры: ${uiState.people.isNotEmpty()}, нет сериалов: ${uiState.tvShows.isEmpty()}")
    // The count includes the three toolbar entries. For example, 5 movies and 2 people give 3 + 5
    // + 2 = 10.
    AppLogger.d(tag, "Правила всего: ${newRules.size}")
    AppLogger.d(tag, "Фильмы: ${uiState.movies.size}, Сериалы: ${uiState.tvShows.size}, Актёры: ${uiState.people.size}")
    
    // Проверяем переходы от первых фильмов к актёрам
    if (uiState.movies.isNotEmpty() && uiState.people.isNotEmpty()) {
        // These lines log expected pairs for the first three movies and never read newRules. Each
        // pair matches the movie's actual DOWN target only when there are no TV shows and no
        // anime.
        for (i in 0 until minOf(3, uiState.movies.size)) {
            val movieId = "search_row_0_item_$i"
            val personId = "search_people_${minOf(i, uiState.people.size - 1)}"
            AppLogger.d(tag, "Проверяем переход: $movieId -> $personId")
        }
    }
}
