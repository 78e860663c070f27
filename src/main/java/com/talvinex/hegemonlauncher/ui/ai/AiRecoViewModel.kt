/*
 * Runs an AI recommendation chat and exposes it as a single StateFlow of AiChatUiState. send shows
 * the user's text as a bubble and appends it to a private history, then launches one coroutine
 * that passes the whole history to the recommendation service and folds the reply back into the
 * state. Each send or reset cancels the previous chat job. Time-of-day suggestions load in a
 * separate job and are kept across reset.
 */
package com.talvinex.hegemonlauncher.ui.ai

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.ai.AiRecommendationService
import com.talvinex.hegemonlauncher.service.ai.AiStatus
import com.talvinex.hegemonlauncher.service.ai.AiSuggestionsRepository
import com.talvinex.hegemonlauncher.service.ai.ChatMessage
import com.talvinex.hegemonlauncher.service.ai.ChatRole
import com.talvinex.hegemonlauncher.service.ai.TimeOfDay
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AiRecoViewModel(private val context: Context) : ViewModel() {
    private val service = AiRecommendationService(context)
    private val suggestionsRepository = AiSuggestionsRepository(context)
    /**
     * Separate jobs, so a new message cancels only the chat turn and leaves a suggestion load
     * running.
     */
    private var currentJob: Job? = null
    private var suggestionsJob: Job? = null

    private val _uiState = MutableStateFlow(AiChatUiState())
    val uiState: StateFlow<AiChatUiState> = _uiState.asStateFlow()

    /**
     * Full conversation sent on every turn; only reset clears it, and a failed or cancelled turn
     * leaves its user message here with no assistant reply.
     */
    private val history = mutableListOf<ChatMessage>()

    override fun onCleared() { currentJob?.cancel(); suggestionsJob?.cancel() }

    fun refreshSuggestions() {
        suggestionsJob?.cancel()
        suggestionsJob = viewModelScope.launch {
            // Buckets by hour: 5–10 morning, 11–16 afternoon, 17–21 evening, and 22–4 late night;
            // for example, hour 23 gives LATE_NIGHT.
            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            val tod = when {
                hour in 5..10 -> TimeOfDay.MORNING
                hour in 11..16 -> TimeOfDay.AFTERNOON
                hour in 17..21 -> TimeOfDay.EVENING
                else -> TimeOfDay.LATE_NIGHT
            }
            val suggestions = suggestionsRepository.getSuggestions(tod)
            // An empty result keeps the previous suggestions instead of blanking them.
            if (suggestions.isNotEmpty()) {
                _uiState.value = _uiState.value.copy(suggestions = suggestions)
            }
        }
    }

    fun reset() {
        currentJob?.cancel()
        history.clear()
        // Suggestions are carried over so they stay visible while the refresh below runs.
        _uiState.value = AiChatUiState(suggestions = _uiState.value.suggestions)
        refreshSuggestions()
    }

    fun send(userText: String) {
        val text = userText.trim()
        // Blank or whitespace-only input returns without touching state or history.
        if (text.isEmpty()) return

        // A cancelled earlier turn's reply is dropped, but its user bubble and history entry
        // remain.
        currentJob?.cancel()
        _uiState.value = _uiState.value.copy(
            bubbles = _uiState.value.bubbles + ChatBubble(ChatRole.USER, text),
            isLoading = true, error = null,
        )
        history.add(ChatMessage(ChatRole.USER, text))

        currentJob = viewModelScope.launch {
            try {
                // Language code from the device locale, falling back to "en" when blank.
                val lang = Locale.getDefault().language.ifBlank { "en" }
                // Null means the service produced no turn: show the unavailable error and add no
                // assistant message.
                val turn = service.chat(lang, history) ?: run {
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        error = context.getString(R.string.ai_error_unavailable),
                    )
                    return@launch
                }

                history.add(ChatMessage(ChatRole.ASSISTANT, turn.reply))
                val assistantBubble = ChatBubble(ChatRole.ASSISTANT, turn.reply)
                val resolvedMovies = turn.resolved.map { it.movie }
                // Only picks with a non-blank reason get an entry, keyed by movieId.
                val reasons = turn.resolved.mapNotNull { r ->
                    r.pick.reason?.takeIf { it.isNotBlank() }?.let { r.movieId to it }
                }.toMap()

                // Status and resolved always take the new turn, but movies and aiReasons change
                // only on READY; other statuses such as CLARIFYING keep the last results on
                // screen.
                _uiState.value = _uiState.value.copy(
                    isLoading = false, bubbles = _uiState.value.bubbles + assistantBubble,
                    status = turn.status,
                    resolved = turn.resolved,
                    movies = if (turn.status == AiStatus.READY) resolvedMovies else _uiState.value.movies,
                    aiReasons = if (turn.status == AiStatus.READY) reasons else _uiState.value.aiReasons,
                    error = null,
                )
                AppLogger.d(TAG) { "chat turn status=${turn.status} picks=${resolvedMovies.size}" }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.e(TAG, e) { "AI send failed: ${e.message}" }
                // The exception message fills the generic error text; it becomes empty when the
                // message is null.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = context.getString(R.string.ai_error_generic, e.message.orEmpty()),
                )
            }
        }
    }

    companion object { private const val TAG = "AiRecoViewModel" }
}
