/*
 * Picks one of three effect bodies by caseIndex. Case 1 treats the argument as an Int key and
 * returns MovieRowHistoryManager's saved "content_row" focus for it. Every other case expects a
 * DisposableEffectScope and returns an empty disposal, and case 0 also launches an empty coroutine
 * on the main dispatcher.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRowHistoryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeTabEffectSwitch(
    val caseIndex: Int,
) : (Any) -> Any? {


    override fun invoke(arg: Any): Any? {
        when (caseIndex) {
            0 -> {
                val effect = arg as DisposableEffectScope
                CoroutineScope(Dispatchers.Main).launch { }
                return effect.onDispose { }
            }
            1 -> {
                // The cast throws ClassCastException if case 1 is given anything other than an
                // Int.
                val focusKey = arg as Int
                return MovieRowHistoryManager.getRowFocus(focusKey, "content_row")
            }
            else -> {
                val effect = arg as DisposableEffectScope
                return effect.onDispose { }
            }
        }
    }
}
