/*
 * Cleanup run when the search composable leaves composition. It unregisters from the
 * TVFocusManager singleton the search area, the field and button focusables, and the areas
 * matching the search row prefixes, then releases the speech recognizer.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.speech.SpeechRecognizer
import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlin.jvm.internal.Ref

/**
 * Очищает ресурсы при выходе из композабла
 */
internal class SpeechRecognizerDisposable(
    private val speechRecognizer: Ref.ObjectRef<SpeechRecognizer?>
) : DisposableEffectResult {
    override fun dispose() {
        // Cleanup FocusManager
        TVFocusManager.getInstance().removeArea("search_area")
        TVFocusManager.getInstance().removeFocusable("search_field")
        TVFocusManager.getInstance().removeFocusable("voice_search_button")
        TVFocusManager.getInstance().removeFocusable("clear_button")
        
        TVFocusManager.getInstance().removeAreasWithPrefix("search_row")
        TVFocusManager.getInstance().removeAreasWithPrefix("search_server_row")
        TVFocusManager.getInstance().removeAreasWithPrefix("search_anime_row")
        TVFocusManager.getInstance().removeAreasWithPrefix("search_people")
        
        // The shared reference is destroyed and then nulled, so a later use finds no stale
        // recognizer; a null element is skipped.
        speechRecognizer.element?.destroy()
        speechRecognizer.element = null
    }
}
