package com.talvinex.hegemonlauncher.ui.screens

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

// Hands the argument to action together with the currently focused id, or "" when none.
internal class FocusedArgFunction(
    val caseIndex: Int,
    val action: (Any, String) -> Unit
) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        // Only case 0 expects an Int; every other index, out-of-range ones included, casts p1 to
        // Movie and throws ClassCastException on anything else.
        return when (caseIndex) {
            0 -> action(p1 as Int, w_2.n(TVFocusManager.Companion) ?: "")
            1 -> action(p1 as Movie, w_2.n(TVFocusManager.Companion) ?: "")
            2 -> action(p1 as Movie, w_2.n(TVFocusManager.Companion) ?: "")
            3 -> action(p1 as Movie, w_2.n(TVFocusManager.Companion) ?: "")
            4 -> action(p1 as Movie, w_2.n(TVFocusManager.Companion) ?: "")
            5 -> action(p1 as Movie, w_2.n(TVFocusManager.Companion) ?: "")
            else -> action(p1 as Movie, w_2.n(TVFocusManager.Companion) ?: "")
        }
    }
}
