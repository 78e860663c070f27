/*
 * Implements a zero-argument function whose behaviour is picked by kind and built around one
 * string. Kind 0 builds a TaskFilter with the string and two nulls, and kind 2 toggles reorder
 * mode for the row named by the string. Kinds 1, 3 and any other value return the string.
 */
package app.ui.functions

import app.tasks.TaskFilter
import com.talvinex.hegemonlauncher.ui.components.movierow.RowReorderMode
import com.talvinex.hegemonlauncher.ui.navtree.HomeNavTree
import com.talvinex.hegemonlauncher.ui.theme.spotlight.CinematicSpotlightTheme

class DeferredValue(val uriPattern: String, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val url = uriPattern
            TaskFilter(url, null, null)
        }
        1 -> {
            val event = uriPattern
            event
        }
        2 -> {
            // Toggles reorder mode for this row.
            val navPage = uriPattern
            // Stops reorder mode only when this row is the active one; otherwise starts it with
            // this row.
            if (RowReorderMode.activeRow().value == navPage) {
                RowReorderMode.stop()
            } else {
                RowReorderMode.start(navPage)
            }
            Unit
        }
        3 -> {
            val seconds = uriPattern
            HomeNavTree
            seconds
        }
        else -> {
            val path = uriPattern
            val companion = CinematicSpotlightTheme.Companion
            path
        }
    }
}
