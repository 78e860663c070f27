/*
 * Chooses by mode how content is placed inside a row. Modes 0 and 1 pass it to GlassBadge, mode 2
 * gives it a Column scope, and any other mode puts it in a Box with weight 1 and no horizontal
 * padding.
 */
package app.ui.glass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class GlassTabLambda(
    private val mode: Int,
    private val content: Any,
) {
    // The row receiver supplies the weight used by the last mode.
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun RowScope.invoke() {
        // content is cast by mode, so its lambda type must match the mode it was built with.
        when (mode) {
            0 -> GlassBadge(content as @Composable () -> Unit)
            1 -> GlassBadge(content as @Composable () -> Unit)
            2 -> Column { (content as @Composable ColumnScope.() -> Unit)(this) }
            else -> Box(Modifier.weight(1f).padding(start = 0.dp, end = 0.dp)) { (content as @Composable () -> Unit)() }
        }
    }
}
