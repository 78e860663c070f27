/*
 * Toggles voice search from a no-argument click. While listening, it stops the recognizer in
 * recognizerHolder and clears the flag; otherwise it starts voice search if RECORD_AUDIO is
 * already granted, or requests that permission through the launcher.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.speech.SpeechRecognizer
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import kotlin.jvm.internal.Ref

class VoiceSearchToggleAction(
    val valueState: MutableState<Boolean>,
    val recognizerHolder: Ref.ObjectRef<SpeechRecognizer?>,
    val context: Context,
    val permissionRequester: ActivityResultLauncher<String>,
    val query: String,
    val searchQuery: MutableState<String>,
    val searchViewModel: SearchViewModel,
    val kind: Int
) : () -> Unit {
    override fun invoke() = toggle()

    private fun toggle() {
        if (valueState.value) {
            // The flag is cleared right after stopListening, without waiting for the recognizer to
            // report that it stopped.
            recognizerHolder.element?.stopListening()
            valueState.value = false
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startVoiceSearch(recognizerHolder, query, context, valueState, searchQuery, searchViewModel)
        } else {
            // This branch only requests RECORD_AUDIO; listening is not started in the same call.
            permissionRequester.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
}
