/*
 * Immutable snapshot of the AI chat screen: message bubbles, loading and error flags, the latest
 * turn's status and resolved picks, shown movies with reasons keyed by movie id, and suggestions.
 */
package com.talvinex.hegemonlauncher.ui.ai

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.ai.AiStatus
import com.talvinex.hegemonlauncher.service.ai.ResolvedPick

data class AiChatUiState(
    val bubbles: List<ChatBubble> = emptyList(),
    val isLoading: Boolean = false,
    val status: AiStatus = AiStatus.CLARIFYING,
    val resolved: List<ResolvedPick> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val aiReasons: Map<String, String> = emptyMap(),
    val suggestions: List<String> = emptyList(),
    val error: String? = null,
)
