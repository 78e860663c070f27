/*
 * Implements two screen handlers behind a private constructor, and the public constructors fix
 * kind and map their arguments into the generic slots. Kind 0 records a selected mood index and
 * restarts the mood loading job, replacing any previous one. Kind 1 starts voice search when given
 * true.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.speech.SpeechRecognizer
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodViewModel
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class VibeCheckHandler private constructor(
    val kind: Int,
    val owner: Any?,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val source: Any?,
    val viewModel: ViewModel
) : (Any?) -> Unit {

    /**
     * Mood variant: scope goes to owner, the mood index state to firstState, the job state to
     * secondState and the mood list to source.
     */
    constructor(
        scope: CoroutineScope,
        moodState: MutableState<Int?>,
        jobState: MutableState<Job?>,
        moods: List<String>,
        moodViewModel: MoodViewModel
    ) : this(0, scope, moodState, jobState, moods, moodViewModel)

    /**
     * Voice variant: the recognizer holder becomes owner, and the context moves to source, after
     * the two state slots.
     */
    constructor(
        recognizerHolder: Ref.ObjectRef<SpeechRecognizer?>,
        context: Context,
        valueState: MutableState<Boolean>,
        listeningState: MutableState<Boolean>,
        searchViewModel: SearchViewModel
    ) : this(1, recognizerHolder, valueState, listeningState, context, searchViewModel)

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val scope = owner as CoroutineScope
                val jobState = secondState as MutableState<Job?>
                val moods = source as List<String>
                val moodViewModel = viewModel as MoodViewModel
                val intIndex = input as Int
                (firstState as MutableState<Int?>).value = intIndex
                try {
                    // The previous job is cancelled before a new one is stored, so a quick second
                    // selection replaces the first load; the index state was already updated
                    // above, even if launching fails.
                    jobState.value?.cancel()
                    jobState.value = scope.launch {
                        vibeCheckScreenLoad(moods, intIndex, moodViewModel)
                    }
                } catch (e: Exception) {
                    // Errors while restarting the mood job are ignored.
                }
            }

            else -> {
                // A false input leaves the recognizer untouched.
                if (input as Boolean) {
                    startVoiceSearch(
                        owner as Ref.ObjectRef<SpeechRecognizer?>,
                        "SearchScreen",
                        source as Context,
                        firstState as MutableState<Boolean>,
                        secondState as MutableState<Boolean>,
                        viewModel as SearchViewModel
                    )
                }
            }
        }
    }
}
