/*
 * Suspends while collecting the focus manager's focus-id stream, passing each emitted id to a
 * FocusTransitionCollector.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlin.jvm.internal.Ref

internal suspend fun collectFocusTransitions(
    lastFocusedCriterionId: MutableState<String?>,
    lastFocusedMovieCardId: MutableState<String?>,
) {
    // Starts null, so the first emitted id counts as coming from the "other" area.
    val previousFocusId = Ref.ObjectRef<String?>()
    TVFocusManager.getInstance().currentFocusState.collect(FocusTransitionCollector(previousFocusId, lastFocusedCriterionId, lastFocusedMovieCardId))
}
