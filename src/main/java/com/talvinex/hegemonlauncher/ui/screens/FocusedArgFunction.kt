/*
 * Turns a two-argument callback into a one-argument function whose second argument is the focus
 * manager's focus state at call time.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

// Hands the argument to action together with the currently focused id, or "" when none.
internal class FocusedArgFunction(
    val caseIndex: Int,
    val action: (Any, String) -> Unit
) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        // caseIndex 0 casts the argument to Int, and every other index, including any outside 1 to
        // 5, casts it to Movie; a wrong type throws ClassCastException. The result is whatever
        // action returns.
        return when (caseIndex) {
            // The focus state is read on each invoke rather than at construction, so it reflects
            // focus when the event fires.
            0 -> action(p1 as Int, TVFocusManager.getInstance().currentFocusState.value ?: "")
            1 -> action(p1 as Movie, TVFocusManager.getInstance().currentFocusState.value ?: "")
            2 -> action(p1 as Movie, TVFocusManager.getInstance().currentFocusState.value ?: "")
            3 -> action(p1 as Movie, TVFocusManager.getInstance().currentFocusState.value ?: "")
            4 -> action(p1 as Movie, TVFocusManager.getInstance().currentFocusState.value ?: "")
            5 -> action(p1 as Movie, TVFocusManager.getInstance().currentFocusState.value ?: "")
            else -> action(p1 as Movie, TVFocusManager.getInstance().currentFocusState.value ?: "")
        }
    }
}
