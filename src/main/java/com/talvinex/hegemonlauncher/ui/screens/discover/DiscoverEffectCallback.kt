/*
 * Picks one of four behaviours by variant and casts owner, state and the argument to the types
 * that branch expects, so each instance must be built with arguments matching its variant or
 * invoke throws ClassCastException. Any variant above 2 takes the last branch.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverHero
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch

/**
 * Function objects for the discover screen: saving a dynamic list, a graphics layer
 * block, movie focus handling and the keyboard layout effect of the save list overlay.
 */
class DiscoverEffectCallback(
    private val owner: Any?,
    private val state: Any?,
    private val variant: Int
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val listName = p1 as String
                val viewModel = owner as DiscoverViewModel
                // The save runs in the view model's scope, which outlives the composable that
                // calls this; the overlay flag is cleared right away, before the save has
                // finished.
                viewModel.viewModelScope.launch { viewModel.saveDynamicList(listName) }
                (state as MutableState<Boolean>).value = false
                Unit
            }
            1 -> {
                val graphicsLayer = p1 as z0.Q_2
                graphicsLayer.w(((owner as u.d_2).e() as Number).toFloat())
                graphicsLayer.c(((state as u.d_2).e() as Number).toFloat())
                Unit
            }
            2 -> {
                val movie = p1 as Movie
                AppLogger.d("HegemonFlow", "DiscoverScreen: focused movie=${movie.id}")
                // A null owner also counts as different from NONE, so it takes the first branch
                // and the movie callback is not called.
                if ((owner as DiscoverHero?) != DiscoverHero.NONE) {
                    w_2.v(TVFocusManager.Companion, "discover_play_button", 0L)
                } else {
                    (state as (Movie) -> Unit).invoke(movie)
                }
                Unit
            }
            else -> {
                val scope = p1 as DisposableEffectScope
                val pendingFocus = state as MutableState<Boolean?>
                val view = owner as View
                val keyboardListener = DiscoverKeyboardListener(view, pendingFocus)
                // The listener is added when the effect starts and removed in onDispose, so it
                // stays attached only while the effect is in composition; the onDispose result is
                // what this branch returns.
                view.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
                scope.onDispose { view.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener) }
            }
        }
    }
}
