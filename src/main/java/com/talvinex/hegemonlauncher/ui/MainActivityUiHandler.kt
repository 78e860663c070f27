/*
 * Serves four activity callbacks through one function type, and the state and activity fields hold
 * different objects for each kind. Kind 0 deletes a custom layout only when the draft screen State
 * has a value. Kind 1 plays the movie only when the stream selection is for a movie. Kind 2 builds
 * the content transform between movie-detail overlay items. Any other kind registers the player
 * view model with the activity and returns a dispose handler that clears it again. The secondary
 * constructor builds that last case with kind 3.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import com.talvinex.hegemonlauncher.ui.player.PlayerViewModel
import kotlinx.coroutines.launch

class MainActivityUiHandler(
    private val state: Any,
    private val activity: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    constructor(activity: MainActivity, playerViewModel: PlayerViewModel) : this(
        state = playerViewModel,
        activity = activity,
        kind = 3,
    )

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val layoutId = value as String
                // A null draft screen turns this kind into a no-op, since the delete needs a
                // screen.
                val draftScreen = (state as State<*>).value as LayoutScreen?
                if (draftScreen != null) {
                    val activity = activity as MainActivity
                    activity.lifecycleScope.launch { deleteCustomLayout(activity, draftScreen, layoutId) }
                }
            }
            1 -> {
                val movie = value as Movie
                if ((state as MainActivity.StreamSelectionData).isMovie) {
                    val activity = activity as MainActivity
                    activity.lifecycleScope.launch { activity.playMovie(movie) }
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val scope = value as AnimatedContentTransitionScope<MainActivity.OverlayItem.MovieDetail>
                // Slide forward when the history grew or stayed the same, backward when it shrank.
                val direction = if (scope.targetState.history.size >= scope.initialState.history.size) 1 else -1
                @Suppress("UNCHECKED_CAST")
                val fadeSpec = state as FiniteAnimationSpec<Float>
                @Suppress("UNCHECKED_CAST")
                val slideSpec = activity as FiniteAnimationSpec<IntOffset>
                // The direction, 1 or -1, is passed into both the enter and the exit spec so that
                // both slide the same way: in from a fifth of the width, out by an eighth.
                val enter = slideInHorizontally(slideSpec) { fullWidth -> fullWidth * direction / 5 } + fadeIn(fadeSpec)
                val exit = slideOutHorizontally(slideSpec) { fullWidth -> -direction * fullWidth / 8 } +
                    fadeOut(tween(260))
                // SizeTransform with clipping turned off lets the content draw outside the
                // container's bounds while it resizes.
                val transform: ContentTransform = with(scope) { (enter togetherWith exit) using SizeTransform(clip = false) }
                return transform
            }
            else -> {
                val scope = value as DisposableEffectScope
                val activity = activity as MainActivity
                activity.setPlayerViewModel(state as PlayerViewModel)
                // Returning the dispose result ties the registration to the effect, so leaving
                // composition sets the activity's player view model back to null.
                return scope.onDispose { activity.setPlayerViewModel(null) }
            }
        }
        // Kinds 0 and 1 fall through to here and return Unit.
        return Unit
    }
}
