/*
 * Holds the arguments for one of two click actions, chosen by the constructor that built it: kind
 * 0 starts P2P hosting, and kind 1 switches the content source and resets the list-selection
 * fields. The fields are typed Any? and cast back inside invoke, so what each field holds depends
 * on kind. A mismatched value would fail at one of those casts.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.service.TmdbListService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SourceSelectionAction : () -> Unit {
    /**
     * Fixed by the constructor: 0 for the hosting constructor and 1 for the source-selection
     * constructor.
     */
    val kind: Int
    /**
     * Holds a CoroutineScope when kind is 0 and the chosen ContentSource when kind is 1; in the
     * same way, runtime holds a P2pRuntime or the list of TMDB lists.
     */
    val scope: Any?
    val state: MutableState<Any?>
    val runtime: Any?
    val context: Any?
    val firstText: Any?
    val secondText: Any?
    val thirdText: Any?
    val fourthText: Any?
    val fifthText: Any?
    val resultState: MutableState<Any?>

    /**
     * Hosting constructor; context is a String here and becomes the first argument to
     * startHosting, followed by the five texts in order.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<Any?>,
        runtime: P2pRuntime,
        context: String,
        firstText: String,
        secondText: String,
        thirdText: String,
        fourthText: String,
        fifthText: String,
        resultState: MutableState<Any?>
    ) {
        kind = 0
        this.scope = scope
        this.state = state
        this.runtime = runtime
        this.context = context
        this.firstText = firstText
        this.secondText = secondText
        this.thirdText = thirdText
        this.fourthText = fourthText
        this.fifthText = fifthText
        this.resultState = resultState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // The state is set to HostWaiting(null) synchronously, so the waiting state
                // appears at once; the coroutine later replaces it with whatever startHosting
                // returns.
                state.value = FriendsScreen.HostWaiting(null)
                val hostRuntime = runtime as P2pRuntime
                val job = (scope as CoroutineScope).launch {
                    state.value = hostRuntime.startHosting(
                        context as String,
                        firstText as String,
                        secondText as String,
                        thirdText as String,
                        fourthText as String,
                        fifthText as String
                    )
                }
                // The launched Job is stored in resultState, so any holder of that state can reach
                // the running hosting coroutine.
                resultState.value = job
            }
            else -> {
                val source = scope as ContentSource
                state.value = source
                resultState.value = false
                // In kind 1, firstText and secondText are the selected list's id and name states;
                // thirdText, fourthText and fifthText are used only for SIMKL.
                val idState = firstText as MutableState<String>
                val nameState = secondText as MutableState<String>
                // TMDB with at least one list preselects the first list; TMDB with an empty list
                // falls through to the last branch, which leaves both the id and the name as "".
                if (state.value == ContentSource.TMDB && (runtime as List<*>).isNotEmpty()) {
                    val firstList = runtime[0] as TmdbListService.TmdbList
                    idState.value = firstList.id
                    nameState.value = firstList.name
                } else if (state.value == ContentSource.SIMKL) {
                    (thirdText as MutableState<String>).value = "movies"
                    (fourthText as MutableState<String>).value = "all"
                    val periodState = fifthText as MutableState<String>
                    // The period falls back to "today" when dateRanges is empty.
                    periodState.value = dateRanges.firstOrNull()?.second ?: "today"
                    // The id and the label are both built from the same three values just written
                    // to the states, so they match the visible selection.
                    idState.value = buildSimklKey("movies", "all", periodState.value)
                    nameState.value = buildSimklLabel("movies", "all", periodState.value)
                } else {
                    idState.value = ""
                    nameState.value = when (state.value as ContentSource) {
                        ContentSource.TRAKT -> (context as Context).getString(R.string.trakt)
                        ContentSource.SIMKL -> "Simkl"
                        ContentSource.HEGEMON -> "HEGEMON"
                        ContentSource.WETRAKR -> "WeTrakr"
                        else -> ""
                    }
                }
            }
        }

    }

    /**
     * Source-selection constructor; its parameter order differs from the field order, so source is
     * stored in scope and lists in runtime.
     */
    constructor(
        source: ContentSource,
        lists: List<TmdbListService.TmdbList>,
        context: Context,
        state: MutableState<Any?>,
        resultState: MutableState<Any?>,
        firstText: MutableState<String>,
        secondText: MutableState<String>,
        thirdText: MutableState<String>,
        fourthText: MutableState<String>,
        fifthText: MutableState<String>
    ) {
        kind = 1
        this.scope = source
        this.runtime = lists
        this.context = context
        this.state = state
        this.resultState = resultState
        this.firstText = firstText
        this.secondText = secondText
        this.thirdText = thirdText
        this.fourthText = fourthText
        this.fifthText = fifthText
    }

}
