package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie

/**
 * Shared callback: [caseIndex] 0 handles a picked movie, any other value stores a text value
 * and reports `true` to [callback].
 */
internal class MovieSelectionHandler(
    private val callback: Function1<*, *>,
    private val state: MutableState<*>,
    private val caseIndex: Int
) : Function1<Any?, Any?> {

    /**
     * Value must be a Movie for case 0 or a nullable String otherwise; any other type throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val movie = value as Movie
                // The state is set to false before the callback runs, so the callback already sees
                // it cleared.
                (state as MutableState<Boolean>).value = false
                (callback as Function1<Any?, Any?>).invoke(movie)
                Unit
            }

            else -> {
                val newQuery = value as String?
                (state as MutableState<String?>).value = newQuery
                (callback as Function1<Any?, Any?>).invoke(true)
                Unit
            }
        }
    }
}
