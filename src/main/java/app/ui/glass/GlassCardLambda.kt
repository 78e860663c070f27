/*
 * Chooses at composition time which composable to run, using an integer mode and the four untyped
 * fields it was built with. Modes 0 and 1 cast the fields to an animatable float, a mutable state,
 * a scroll state and a modifier, then hand them to DetailsLookupLambda. Every other mode reads
 * them as Crossfade arguments instead.
 */
package app.ui.glass

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

internal class GlassCardLambda(
    private val mode: Int,
    private val state: Any?,
    private val style: Any?,
    private val settings: Any?,
    private val modifier: Any?,
    private val content: @Composable (Any?) -> Unit,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // A field of the wrong type for its mode fails at the cast, so whoever builds this must
        // pair each mode with values of the matching types.
        when (mode) {
            0 -> DetailsLookupLambda(state as Animatable<Float, AnimationVector1D>, style as MutableState<Any>, settings as ScrollState, modifier as Modifier, content)
            1 -> DetailsLookupLambda(state as Animatable<Float, AnimationVector1D>, style as MutableState<Any>, settings as ScrollState, modifier as Modifier, content)
            // In this mode the fields hold the crossfade's modifier, animation spec and label.
            else -> Crossfade(state, style as Modifier, settings as TweenSpec<Float>, modifier as String, content)
        }
    }
}
