package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.ServerItemState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class OverlayToggleAction : () -> Unit {
    private val kind: Int
    private val flag: Boolean
    private val state: MutableState<*>

    /**
     * flag is captured once, so each call writes the same negated value rather than alternating.
     */
    constructor(flag: Boolean, state: MutableState<*>, kind: Int) {
        this.kind = kind; this.flag = flag; this.state = state
    }

    override fun invoke() {
                // For kinds 0 and 1, a null item state stays null.
                when (kind) {
            // favorite toggle: flip isFavorite on the current item state
            0 -> { (state as MutableState<ServerItemState?>).value = state.value?.copy(favorite = !flag) }
            // watched toggle: flip isWatched on the current item state
            1 -> { (state as MutableState<ServerItemState?>).value = state.value?.copy(watched = !flag) }
            // with the flag set and the first tab current, focus moves to the search field
            else -> {
                // Other kinds treat state as holding a tab name.
                if (flag && state.value == "tab_0") {
                    TVFocusManager.getInstance().requestFocus(0L, "search_field")
                }
            }
        }
}
}
