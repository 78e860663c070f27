/*
 * Keeps at most one platform recognizer in the recognizer field and turns its listener events into
 * the four optional callbacks. start() checks availability, tears down any earlier recognizer
 * through stop(), then creates a new one, attaches a listener and starts free-form recognition
 * with partial results enabled.
 */
package com.talvinex.hegemonlauncher.service.voice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Speech-to-text through the platform SpeechRecognizer. Callers set the callbacks, then call
 * start(); stop() cancels and releases the recognizer. Must be used on the main thread.
 */
class VoiceInput(private val context: Context) {

    var onListeningChanged: ((Boolean) -> Unit)? = null
    var onPartialResult: ((String) -> Unit)? = null
    var onResult: ((String) -> Unit)? = null
    /** Receives the SpeechRecognizer error code (or -1 when no recognizer is available). */
    var onError: ((Int) -> Unit)? = null

    /**
     * Holds the live recognizer between start and stop, and is null when none is active.
     */
    private var recognizer: SpeechRecognizer? = null

    fun start() {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            AppLogger.w(TAG, "Speech recognition not available")
            onError?.invoke(-1)
            return
        }
        // Cancels and releases any recognizer left from an earlier start, so repeated calls never
        // leave two listening at once.
        stop()
        val sr = SpeechRecognizer.createSpeechRecognizer(context)
        recognizer = sr
        sr.setRecognitionListener(object : RecognitionListener {
            override fun onReadyForSpeech(params: Bundle?) { onListeningChanged?.invoke(true) }
            override fun onBeginningOfSpeech() {}
            override fun onRmsChanged(rmsdB: Float) {}
            override fun onBufferReceived(buffer: ByteArray?) {}
            // Listening is also set to false on error and on final results, so observers may see
            // false more than once in a session.
            override fun onEndOfSpeech() { onListeningChanged?.invoke(false) }
            override fun onError(error: Int) {
                onListeningChanged?.invoke(false)
                onError?.invoke(error)
            }
            override fun onResults(results: Bundle?) {
                val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                onListeningChanged?.invoke(false)
                // If the top hypothesis is null, empty or blank, it is reported as ERROR_NO_MATCH
                // instead of being passed to onResult.
                if (!text.isNullOrBlank()) onResult?.invoke(text) else onError?.invoke(SpeechRecognizer.ERROR_NO_MATCH)
            }
            override fun onPartialResults(partialResults: Bundle?) {
                // Only the top partial hypothesis is forwarded, and a bundle without one is
                // ignored.
                partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()
                    ?.let { onPartialResult?.invoke(it) }
            }
            override fun onEvent(eventType: Int, params: Bundle?) {}
        })
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        // If startListening throws, the recognizer stays in the field until the next stop or start
        // releases it.
        try {
            sr.startListening(intent)
        } catch (e: Exception) {
            AppLogger.w(TAG, "startListening failed: ${e.message}")
            onError?.invoke(-1)
        }
    }

    fun stop() {
        recognizer?.let {
            // Exceptions from cancel or destroy are swallowed, and the field is cleared either
            // way.
            try {
                it.cancel()
                it.destroy()
            } catch (e: Exception) {
            }
        }
        recognizer = null
    }

    private companion object {
        const val TAG = "VoiceInput"
    }
}
