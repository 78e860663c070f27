package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.speech.SpeechRecognizer
import android.widget.EditText
import androidx.activity.compose.ManagedActivityResultLauncher
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import androidx.compose.foundation.background
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.Person
import com.talvinex.hegemonlauncher.ui.glass.glassBackground
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Контент экрана SearchScreen: список результатов и поисковая строка
 *
 * @param lazyListState Состояние прокрутки LazyColumn
 * @param uiState Состояние UI (результаты поиска, загрузка, ошибки)
 * @param searchQuery Текущий запрос поиска
 * @param navigationRules Правила навигации для фокуса
 * @param isVoiceSearchActive Флаг активности голосового поиска
 * @param searchFieldFocusRequester Запрос фокуса для поля поиска
 * @param context Контекст приложения
 * @param speechRecognizer Распознаватель речи (Ref для delegate)
 * @param requestPermissionLauncher Запуск запроса разрешений
 * @param viewModel ViewModel поиска
 * @param editTextRef Ссылка на EditText поля поиска
 * @param coroutineScope CoroutineScope экрана
 * @param serverMovies Серверные фильмы для отображения
 * @param serverOriginals Серверные оригиналы для отображения
 * @param onMovieClick Колбэк при клике на фильм
 * @param onPersonClick Колбэк при клике на персону
 */
@Composable
internal fun SearchScreenBody(
    lazyListState: LazyListState,
    uiState: SearchScreenUIState,
    searchQuery: MutableState<String>,
    navigationRules: MutableState<Map<String, Map<NavigationDirection, String>>>,
    isVoiceSearchActive: MutableState<Boolean>,
    searchFieldFocusRequester: FocusRequester,
    context: Context,
    speechRecognizer: Ref.ObjectRef<SpeechRecognizer?>,
    requestPermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    viewModel: SearchViewModel,
    editTextRef: MutableState<EditText?>,
    coroutineScope: CoroutineScope,
    serverMovies: State<List<Movie>>,
    serverOriginals: State<List<Movie>>,
    onMovieClick: (Movie) -> Unit,
    onPersonClick: (Person) -> Unit
) {
    // Log tag handed down to the list content and its sections.
    val TAG = "SearchScreen"

    // The background is drawn over the whole screen before the 16dp padding. The skin's content
    // padding then adds further inset around the list items.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .glassBackground(Pal.toneK)
            .padding(16.dp),
        state = lazyListState,
        contentPadding = PaddingValues(
            start = LocalSkin.current.layout.searchPadH.dp,
            top = LocalSkin.current.layout.searchPadV.dp,
            end = LocalSkin.current.layout.searchPadH.dp,
            bottom = LocalSkin.current.layout.searchPadV.dp,
        ),
        verticalArrangement = Arrangement.Top,
        content = SearchResultsContent(
            uiState = uiState,
            searchQuery = searchQuery,
            navigationRules = navigationRules,
            isVoiceSearchActive = isVoiceSearchActive,
            searchFieldFocusRequester = searchFieldFocusRequester,
            context = context,
            speechRecognizer = speechRecognizer,
            requestPermissionLauncher = requestPermissionLauncher,
            tag = TAG,
            viewModel = viewModel,
            editTextRef = editTextRef,
            coroutineScope = coroutineScope,
            serverMovies = serverMovies,
            serverOriginals = serverOriginals,
            onMovieClick = onMovieClick,
            onPersonClick = onPersonClick
        )
    )
}
