/*
 * Holds a toggle's arguments so that the later composable invoke can forward them to GlassToggle.
 */
package app.ui.glass

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

internal class GlassToggleLambda(
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val color: Color,
    private val style: ScrollState,
    private val state: TextStyle,
    private val content: @Composable () -> Unit,
    private val flags: Int,
) {
    @Composable
    operator fun invoke() {
        // Arguments go in constructor order, with the ScrollState named style before the TextStyle
        // named state.
        GlassToggle(enabled, onClick, modifier, color, style, state, content)
    }
}
