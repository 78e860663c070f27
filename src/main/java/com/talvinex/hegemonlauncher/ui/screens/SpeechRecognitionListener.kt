/*
 * Turns speech recognition callbacks into shared Compose state. isVoiceSearchActive becomes true
 * when the recognizer is ready, and false on end of speech, on an error or on final results. Only
 * the first final match is used; if it is non-empty, it becomes the search query and is passed to
 * viewModel.search.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.SpeechRecognizer
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Слушатель распознавания речи
 */
internal class SpeechRecognitionListener(
    private val isVoiceSearchActive: MutableState<Boolean>,
    private val tag: String,
    private val searchQuery: MutableState<String>,
    private val viewModel: SearchViewModel
) : RecognitionListener {
    override fun onReadyForSpeech(params: Bundle?) {
        isVoiceSearchActive.value = true
        AppLogger.d(tag, "Speech recognition ready for speech")
    }

    override fun onBeginningOfSpeech() {
    }

    override fun onRmsChanged(rmsdB: Float) {
        // Громкость голоса изменилась
    }

    override fun onBufferReceived(buffer: ByteArray?) {
        // Получен аудиобуфер
    }

    override fun onEndOfSpeech() {
        isVoiceSearchActive.value = false
        AppLogger.d(tag, "Speech recognition end of speech")
    }

    override fun onError(error: Int) {
        isVoiceSearchActive.value = false
        // The error code is only logged; the current query and any earlier results stay as they
        // were.
        AppLogger.e(tag, "Speech recognition error: $error")
    }

    override fun onResults(results: Bundle?) {
        // Сразу сбрасываем флаг, чтобы разблокировать кнопку
        isVoiceSearchActive.value = false
        // A null bundle, a missing recognition list or an empty first match all give an empty
        // string, so no query change and no search happen.
        val matches = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
        val spokenText = matches?.firstOrNull() ?: ""
        if (spokenText.isNotEmpty()) {
            AppLogger.d(tag, "Speech recognition results: $spokenText")
            // The query state and the search both get the same spoken text.
            searchQuery.value = spokenText
            viewModel.search(spokenText)
        }
    }

    override fun onPartialResults(partialResults: Bundle?) {
        // Частичные результаты
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
        // Другие события
    }
}
