package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.database.DatabaseLambda
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import com.talvinex.hegemonlauncher.ui.player.PlayerViewModel
import kotlinx.coroutines.launch
import t.D_2
import t.L_2
import t.Q_2
import t.S_2
import t.j
import u.e_2
import u.q0_2

/**
 * state and activity are untyped because each kind reads them differently. They can be a State
 * holding a draft screen, stream selection data, transition inputs or a PlayerViewModel.
 */
class MainActivityUiHandler(
    private val state: Any,
    private val activity: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * Builds the kind 3 handler, which binds the player view model for as long as a composable
     * stays active.
     */
    constructor(activity: MainActivity, playerViewModel: PlayerViewModel) : this(
        state = playerViewModel,
        activity = activity,
        kind = 3,
    )

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val layoutId = value as String
                // Nothing is deleted while no draft screen is held.
                val draftScreen = (state as State<*>).value as LayoutScreen?
                if (draftScreen != null) {
                    val activity = activity as MainActivity
                    activity.lifecycleScope.launch { activity.deleteCustomLayout(draftScreen, layoutId) }
                }
            }
            1 -> {
                val movie = value as Movie
                // Selecting a movie starts playback only when the selection is for a movie.
                if ((state as MainActivity.StreamSelectionData).isMovie) {
                    val activity = activity as MainActivity
                    activity.lifecycleScope.launch { activity.playMovie(movie) }
                }
            }
            2 -> {
                val scope = value as t.s_2
                // Slide forward when the history grew or stayed the same, backward when it shrank.
                val direction = if ((scope.c() as MainActivity.OverlayItem.MovieDetail).history.size >=
                    (scope.a() as MainActivity.OverlayItem.MovieDetail).history.size
                ) 1 else -1
                // The direction, 1 or -1, is passed into both the enter and the exit spec so that
                // both slide the same way.
                val enter: Q_2 = L_2.d(DatabaseLambda(direction, 8), state as q0_2)
                    .a(L_2.a(activity as q0_2, 2))
                val exit: S_2 = L_2.h(DatabaseLambda(direction, 9), state)
                    .a(L_2.b(e_2.t(260, 0, null, 6), 2))
                j.b
                val transform = D_2(enter, exit)
                transform.d = j.c(2)
                // Kind 2 returns the transition object instead of Unit.
                return transform
            }
            else -> {
                val scope = value as DisposableEffectScope
                val activity = activity as MainActivity
                activity.setPlayerViewModel(state as PlayerViewModel)
                // The view model is cleared in onDispose so the activity does not keep it after
                // the composable leaves.
                return scope.onDispose { activity.setPlayerViewModel(null) }
            }
        }
        return Unit
    }
}
