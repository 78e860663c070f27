/*
 * Picks one of five actions by caseIndex and casts both the argument and payload to what that
 * action expects, so an instance built with a mismatched payload throws ClassCastException when
 * called. Only case 2 and the last case return something other than Unit.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverHero

/**
 * Discover screen callbacks: hero placement, movie clicks, backdrop state and a vertical offset.
 */
class DiscoverCallbacks(
    val caseIndex: Int,
    val payload: Any?
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val scope = p0 as Q0.d0_2
                val playId = PLAY_ID
                scope.g(payload as Q0.e0_2, 0, 0, 0f)
                return Unit
            }
            1 -> {
                val movie = p0 as Movie
                // A null from this lookup becomes an empty tag, so the callback always receives a
                // String.
                val returnToTag = com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.n(TVFocusManager.Companion) ?: ""
                (payload as (Movie, String) -> Unit)(movie, returnToTag)
                return Unit
            }
            2 -> {
                val hasBackdrop = (payload as DiscoverHero) == DiscoverHero.BACKDROP
                HomeLayoutMode.setDiscoverBackdropState(hasBackdrop)
                return `NewDiscoverScreenKt$NewDiscoverScreen$lambda$86$lambda$85$$inlined$onDispose$1`()
            }
            3 -> {
                val movie = p0 as Movie
                (payload as (Movie) -> Unit)(movie)
                return Unit
            }
            else -> {
                val pos = p0 as p1.c_2
                val state = payload as State<p1.f_2>
                // x = 0 in the high word, y = -offset in pixels in the low word
                val packed = (0L shl 32) or ((-pos.l0(state.value.i)).toLong() and 0xffffffffL)
                return p1.k_2(packed)
            }
        }
    }
}
