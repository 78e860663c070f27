/*
 * Implements a two-argument function whose behaviour is fixed by the dispatch code given at
 * construction. Each branch casts both arguments to the types it expects, even when it then
 * ignores them, so wrong argument types fail at the cast. Branches either pass r_2.Q(1) and the
 * first argument to a UI function, return an identifier taken from the second argument, compare or
 * test values to give a Boolean, or return Unit.
 */
package com.talvinex.hegemonlauncher.recommendation

import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverContent
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverIfEnabled
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverWeather
import com.talvinex.hegemonlauncher.ui.ai.EmptyState
import com.talvinex.hegemonlauncher.ui.ai.LoadingIndicator
import com.talvinex.hegemonlauncher.ui.components.BlurredBackdrop
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlay
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.lab.GlassLab
import com.talvinex.hegemonlauncher.ui.layoutfactory.layoutHint
import com.talvinex.hegemonlauncher.ui.player.PauseInfoPerson
import com.talvinex.hegemonlauncher.ui.player.WatchPartyChatDisplay
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelRow

import e0.q_2
import e0.r_2

import p1.m_2
import y0.b_2

import u.e_2

/** Two-argument callback whose body is selected by [dispatch]. */
class DispatchingFunction2(
    @JvmField val dispatch: Int,
) : (Any?, Any?) -> Any? {

    /**
     * The first argument is ignored; only dispatch is kept.
     */
    constructor(unused: Int, dispatch: Int) : this(dispatch)

    /**
     * Codes 0 through 28 have their own branch; any other value, including a negative one, falls
     * to the final episode branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (dispatch) {
        // Math.max yields NaN if either argument is NaN and treats 0.0 as larger than -0.0.
        0 -> java.lang.Math.max(p1 as Double, p2 as Double)
        1 -> {
            val composer = p1 as q_2
            // The Int is cast only to check its type; its value is not passed on.
            p2 as Int
            ScreensaverIfEnabled(r_2.Q(1), composer)
        }
        2 -> {
            val composer = p1 as q_2
            p2 as Int
            ScreensaverContent(r_2.Q(1), composer)
        }
        3 -> {
            // Two nulls compare equal because both comparisons then see null against null; if only
            // one is null, the result is true only when the other's text and iconRes are both
            // null.
            val weather = p1 as ScreensaverWeather?
            val other = p2 as ScreensaverWeather?
            weather?.text == other?.text && weather?.iconRes == other?.iconRes
        }
        4 -> {
            val composer = p1 as q_2
            p2 as Int
            LoadingIndicator(r_2.Q(1), composer)
        }
        5 -> {
            val composer = p1 as q_2
            p2 as Int
            EmptyState(r_2.Q(1), composer)
        }
        6 -> {
            p1 as Int
            (p2 as AppInfo).packageName
        }
        7 -> {
            // Branches that cast and then return Unit do nothing, but they still reject arguments
            // of the wrong type.
            p1 as Movie
            p2 as MovieDetail?
            Unit
        }
        8 -> {
            p1 as Movie
            p2 as MovieDetail?
            Unit
        }
        9 -> {
            val composer = p1 as q_2
            p2 as Int
            BlurredBackdrop(r_2.Q(1), composer)
        }
        10 -> {
            val composer = p1 as q_2
            p2 as Int
            FocusOverlay(r_2.Q(1), composer)
        }
        11 -> {
            val composer = p1 as q_2
            p2 as Int
            FocusOverlay(r_2.Q(1), composer)
        }
        12 -> {
            val composer = p1 as q_2
            p2 as Int
            FocusOverlay(r_2.Q(1), composer)
        }
        13 -> {
            val composer = p1 as q_2
            p2 as Int
            GlassLab(r_2.Q(1), composer)
        }
        14 -> {
            val composer = p1 as q_2
            p2 as Int
            layoutHint(r_2.Q(1), composer)
        }
        15 -> {
            p1 as String
            val direction = p2 as NavigationDirection
            // The String argument is not consulted; only vertical moves yield true.
            direction == NavigationDirection.UP || direction == NavigationDirection.DOWN
        }
        16 -> {
            p1 as String
            val direction = p2 as NavigationDirection
            // Unlike branch 15, only DOWN yields true, so UP gives false here.
            direction == NavigationDirection.DOWN
        }
        17 -> {
            p1 as Int
            // The String argument itself is the result.
            p2 as String
        }
        18 -> {
            val index = p1 as Int
            val person = p2 as PauseInfoPerson
            // For id "abc" at index 2 the key is "abc_2", so the same person at two positions gets
            // distinct keys.
            person.id + "_" + index
        }
        19 -> {
            p1 as Int
            (p2 as WatchPartyChatDisplay).msgIdHex
        }
        20 -> {
            p1 as Movie
            p2 as MovieDetail?
            Unit
        }
        21 -> {
            p1 as Movie
            p2 as MovieDetail?
            Unit
        }
        22 -> {
            p1 as String
            p2 as Boolean
            Unit
        }
        23 -> {
            p1 as Movie
            p2 as String
            Unit
        }
        24 -> {
            p1 as Int
            p2 as String
            Unit
        }
        25 -> {
            p1 as Int
            (p2 as CitadelRow).key
        }
        26 -> {
            p1 as m_2?
            p2 as b_2?
            Unit
        }
        27 -> {
            p1 as m_2?
            p2 as m_2?
            e_2.q()
        }
        28 -> {
            p1 as Int
            (p2 as Season).seasonNumber
        }
        else -> {
            // For season 1, episode 3 this builds "s1e3"; it is reached for dispatch 29 and above
            // and for any negative code.
            p1 as Int
            val episode = p2 as Episode
            "s" + episode.seasonNumber + "e" + episode.episodeNumber
        }
    }
}
