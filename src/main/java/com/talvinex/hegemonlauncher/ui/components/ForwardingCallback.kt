package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.Movie

/** Forwards an index (kinds 0 and 2) or a similar movie (any other kind) to [delegate]. */
class ForwardingCallback(
    val delegate: (Any?) -> Unit,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The kind sets the expected value type; a mismatched value throws ClassCastException at
        // the cast.
        when (kind) {
            0, 2 -> {
                val index = value as Int
                delegate(index)
            }
            else -> {
                val similarMovie = value as Movie
                delegate(similarMovie)
            }
        }
    }
}
