/*
 * Runs the search tab. It gathers the view model's flows into one SearchScreenUIState value, whose
 * changes, together with server hits, rebuild the focus rules. Other effects load history once and
 * keep the focused row in view. Query, voice, recognizer and field states are remembered for as
 * long as the composable stays, even while hidden; SearchScreenBody is drawn only while visible.
 * startVoiceSearch reuses a single SpeechRecognizer held in a Ref, which the disposable effect
 * receives when the screen leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.widget.EditText
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.filterNotNull
import kotlin.jvm.internal.Ref

/**
 * Search tab (0): the search bar with voice input and history, then server, movie, TV, anime and
 * people results. [onResultClick] opens a found title; [onPersonClick] gets a person's TMDB id.
 */
@Composable
fun SearchScreen(
    onMovieClick: (Int, String) -> Unit,
    onPersonClick: (Int) -> Unit,
    onResultClick: (Movie) -> Unit,
    isVisible: Boolean,
    viewModel: SearchViewModel? = null,
) {
    val tag = "SearchScreen"
    val context = LocalContext.current
    // A view model passed in takes precedence; otherwise viewModel() supplies the owner-scoped
    // one.
    val searchViewModel: SearchViewModel = viewModel ?: viewModel()
    val movies = searchViewModel.movies.collectAsState()
    val tvShows = searchViewModel.tvShows.collectAsState()
    val anime = searchViewModel.anime.collectAsState()
    val people = searchViewModel.people.collectAsState()
    val history = searchViewModel.searchHistory.collectAsState()
    val isLoading = searchViewModel.isLoading.collectAsState()
    val errorMessage = searchViewModel.errorMessage.collectAsState()
    // Built anew on each recomposition; the error flag is true exactly when a message exists, and
    // a missing message becomes "".
    val uiState = SearchScreenUIState(
        movies.value,
        tvShows.value,
        anime.value,
        people.value,
        history.value,
        isLoading.value,
        errorMessage.value != null,
        errorMessage.value ?: "",
    )
    val serverMovies = searchViewModel.serverMovies.collectAsState()
    val serverOriginalsById = searchViewModel.serverOriginals.collectAsState()
    // The server rows only ask whether a hit is one of the originals.
    val serverOriginals = remember { derivedStateOf { serverOriginalsById.value.values.toList() } }

    val lazyListState = rememberLazyListState()
    val searchQuery = remember { mutableStateOf("") }
    val focusRules = remember { mutableStateOf<Map<String, Map<NavigationDirection, String>>>(emptyMap()) }
    val isVoiceSearchActive = remember { mutableStateOf(false) }
    val searchFieldFocusRequester = remember { FocusRequester() }
    // A plain Ref rather than state, so creating the recognizer causes no recomposition;
    // startVoiceSearch and the disposable share it.
    val speechRecognizer = remember { Ref.ObjectRef<SpeechRecognizer?>() }
    val editTextRef = remember { mutableStateOf<EditText?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // Voice search starts as soon as the microphone permission is granted.
    val requestPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            startVoiceSearch(speechRecognizer, tag, context, isVoiceSearchActive, searchQuery, searchViewModel)
        }
    }

    // Keyed on Unit, so history loading and the focus link run once per entry into composition.
    LaunchedEffect(Unit) {
        searchViewModel.loadSearchHistory()
        linkSearchAndTopMenuFocus(tag)
    }
    // Restarts whenever the snapshot or the server hits differ from the previous values, keeping
    // navigation rules in step with the visible rows.
    LaunchedEffect(uiState, serverMovies.value) {
        logSearchStateCounts(tag, uiState)
        applySearchNavigationRules(tag, uiState, searchQuery, focusRules, serverMovies)
    }
    // Keeps the focused result row scrolled into view.
    LaunchedEffect(Unit) {
        // filterNotNull skips empty focus states; the collection lasts until the screen leaves
        // composition.
        TVFocusManager.getInstance().currentFocusState.filterNotNull().collect(SearchRowFocusCollector)
    }
    DisposableEffect(Unit) { SpeechRecognizerDisposable(speechRecognizer) }

    // When hidden, state and effects stay alive but nothing is drawn.
    if (isVisible) {
        SearchScreenBody(
            lazyListState,
            uiState,
            searchQuery,
            focusRules,
            isVoiceSearchActive,
            searchFieldFocusRequester,
            context,
            speechRecognizer,
            requestPermissionLauncher,
            searchViewModel,
            editTextRef,
            coroutineScope,
            serverMovies,
            serverOriginals,
            { movie -> onResultClick(movie) },
            { person -> onPersonClick(person.id) },
        )
    }
}

/**
 * Starts listening with the platform recognizer, made once and kept in [recognizer]; the spoken
 * text is searched through [viewModel].
 */
fun startVoiceSearch(
    recognizer: Ref.ObjectRef<SpeechRecognizer?>,
    tag: String,
    context: Context,
    isVoiceSearchActive: MutableState<Boolean>,
    searchQuery: MutableState<String>,
    viewModel: SearchViewModel,
) {
    // Without a recognition service it logs and returns, leaving the voice flag and query
    // untouched.
    if (!SpeechRecognizer.isRecognitionAvailable(context)) {
        AppLogger.w(tag, "Speech recognition is not available")
        return
    }
    // The first call creates and stores the recognizer; later calls reuse it.
    val speech = recognizer.element ?: SpeechRecognizer.createSpeechRecognizer(context).also {
        recognizer.element = it
    }
    // Set on every call, replacing the previous listener.
    speech.setRecognitionListener(SpeechRecognitionListener(isVoiceSearchActive, tag, searchQuery, viewModel))
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        // Asks for one result only, the top hypothesis.
        putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
    }
    speech.startListening(intent)
}
