package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.speech.SpeechRecognizer
import android.widget.EditText
import androidx.activity.compose.ManagedActivityResultLauncher
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.Person
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Контент для отображения результатов поиска (все секции)
 *
 * @param uiState Состояние UI с результатами поиска
 * @param searchQuery Текущий запрос поиска
 * @param navigationRules Правила навигации для фокуса
 * @param isVoiceSearchActive Флаг активности голосового поиска
 * @param searchFieldFocusRequester Запрос фокуса для поля поиска
 * @param context Контекст приложения
 * @param speechRecognizer Распознаватель речи (Ref для delegate)
 * @param requestPermissionLauncher Запуск запроса разрешений
 * @param tag Тег для логов
 * @param viewModel ViewModel поиска
 * @param editTextRef Ссылка на EditText поля поиска
 * @param coroutineScope CoroutineScope экрана
 * @param serverMovies Серверные фильмы
 * @param serverOriginals Серверные оригиналы
 * @param onMovieClick Колбэк при клике на фильм
 * @param onPersonClick Колбэк при клике на персону
 */
internal class SearchResultsContent(
    private val uiState: SearchScreenUIState,
    private val searchQuery: MutableState<String>,
    private val navigationRules: MutableState<Map<String, Map<NavigationDirection, String>>>,
    private val isVoiceSearchActive: MutableState<Boolean>,
    private val searchFieldFocusRequester: FocusRequester,
    private val context: Context,
    private val speechRecognizer: Ref.ObjectRef<SpeechRecognizer?>,
    private val requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val tag: String,
    private val viewModel: SearchViewModel,
    private val editTextRef: MutableState<EditText?>,
    private val coroutineScope: CoroutineScope,
    private val serverMovies: State<List<Movie>>,
    private val serverOriginals: State<List<Movie>>,
    private val onMovieClick: (Movie) -> Unit,
    private val onPersonClick: (Person) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Items have no keys, so their positions depend on which sections are present. Items are
     * emitted in a fixed order: bar, spacer, history, loading, error, server, movies, shows,
     * anime, people, hint, bottom spacer, no-results.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // Строка поиска всегда первая
        lazyListScope.item {
            SearchScreenVoiceItem(
                navigationRules = navigationRules,
                isVoiceSearchActive = isVoiceSearchActive,
                searchFieldFocusRequester = searchFieldFocusRequester,
                context = context,
                speechRecognizer = speechRecognizer,
                requestPermissionLauncher = requestPermissionLauncher,
                tag = tag,
                searchQuery = searchQuery,
                viewModel = viewModel,
                editTextRef = editTextRef,
                coroutineScope = coroutineScope,
            )(this)
        }

        lazyListScope.item(content = SmallSpacerItem)

        // История поиска — только когда поисковая строка пуста и результатов нет
        if (uiState.movies.isEmpty() && uiState.tvShows.isEmpty() && uiState.anime.isEmpty() && uiState.people.isEmpty()
            && serverMovies.value.isEmpty() && searchQuery.value.isEmpty() && uiState.searchHistory.isNotEmpty()
        ) {
            // History also needs server results to be empty. The condition ignores isLoading, so
            // history can show next to the loading item.
            lazyListScope.item(content = HeaderItem2)
            lazyListScope.item {
                SearchScreenHistoryItems(
                    uiState = uiState,
                    viewModel = viewModel,
                    searchQuery = searchQuery
                )(this)
            }
        }

        // Загрузка
        if (uiState.isLoading) {
            // Loading is added alongside any existing sections rather than replacing them.
            lazyListScope.item(content = DividerItem)
        }

        // Ошибка
        if (uiState.hasError) {
            // The error item does not hide results that are already present.
            lazyListScope.item {
                SearchScreenTitleItem(uiState)(this)
            }
        }

        // Секция результатов поиска по серверам (открывается при наличии серверных результатов)
        if (serverMovies.value.isNotEmpty()) {
            // This section depends only on serverMovies. serverOriginals is passed through but
            // never checked here.
            lazyListScope.item(
                content = ServerMoviesRowItem(
                    uiState = uiState,
                    serverOriginals = serverOriginals,
                    context = context,
                    onMovieClick = onMovieClick,
                    serverMovies = serverMovies
                ).content
            )
            lazyListScope.item(content = FirstSpacerItem)
        }

        
        // Секция фильмов
        if (uiState.movies.isNotEmpty() || uiState.tvShows.isNotEmpty()) {
            // Фильмы
            if (uiState.movies.isNotEmpty()) {
                // Movies get no separate header item, unlike shows, anime and people.
                lazyListScope.item(
                    content = MoviesRowItem(
                        uiState = uiState,
                        onMovieClick = onMovieClick,
                        serverMovies = serverMovies
                    ).content
                )
            }

            // Телешоу (сериалы)
            if (uiState.tvShows.isNotEmpty()) {
                lazyListScope.item(content = SecondSpacerItem)
                lazyListScope.item(
                    content = TvShowsRowItem(
                        uiState = uiState,
                        onMovieClick = onMovieClick,
                        serverMovies = serverMovies
                    ).content
                )
            }
        }

        // Аниме
        if (uiState.anime.isNotEmpty()) {
            lazyListScope.item(content = ThirdSpacerItem)
            lazyListScope.item(
                content = AnimeRowItem(
                    uiState = uiState,
                    scope = coroutineScope,
                    viewModel = viewModel,
                    onMovieClick = onMovieClick,
                    serverMovies = serverMovies,
                    tag = tag
                ).content
            )
        }

        // Люди
        if (uiState.people.isNotEmpty()) {
            lazyListScope.item(content = HeaderItem1)
            lazyListScope.item(
                content = PeopleRowItem(
                    uiState = uiState,
                    onPersonClick = onPersonClick
                ).content
            )
            lazyListScope.item(content = MediumSpacerItem)
        }

        // Подсказка, когда персон не найдено, но есть другие результаты
        if (uiState.people.isEmpty() && (uiState.movies.isNotEmpty() || uiState.tvShows.isNotEmpty() || uiState.anime.isNotEmpty())) {
            // The hint ignores server results. With only server results and no people, it is not
            // shown.
            lazyListScope.item(content = SearchHintItem(tag = tag).content)
        }

        // Always emitted, so the no-results item comes after this spacer at the very end.
        lazyListScope.item(content = LargeSpacerItem)

        // Ничего не найдено по непустому запросу
        if (searchQuery.value.isNotEmpty() && !uiState.isLoading && uiState.movies.isEmpty() && uiState.tvShows.isEmpty()
            && uiState.anime.isEmpty() && uiState.people.isEmpty() && serverMovies.value.isEmpty() && !uiState.hasError
        ) {
            // Shown only for a non-empty query with no results of any kind, not while loading and
            // not on error. An empty query never shows this item.
            lazyListScope.item(content = NoResultsItem)
        }
    }
}
