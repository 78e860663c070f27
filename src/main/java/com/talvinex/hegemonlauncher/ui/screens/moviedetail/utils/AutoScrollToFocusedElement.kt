/*
 * Scrolls the detail screen to a preset offset whenever the focused element id changes. The movie
 * prefix is stripped, the leading token of what remains picks a section, and each section maps to
 * a fixed position or to one derived from the scroll range. Movies and series use different
 * tables. Null ids and unknown sections leave the scroll where it is.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "AutoScrollToFocusedElement"

@Composable
fun AutoScrollToFocusedElement(
    currentFocusId: String?, isMovie: Boolean, scrollState: ScrollState, coroutineScope: CoroutineScope) {

    // Keyed on the id, so the effect restarts on each focus change.
    LaunchedEffect(currentFocusId) {
        currentFocusId ?: return@LaunchedEffect
        val strippedId = FocusIdGenerator.stripMovieIdPrefix(currentFocusId)

        val scrollPosition =
            when {
                // Movies match only the header, cast and similar prefixes, each at a fixed offset.
                isMovie ->
                    when {
                        strippedId?.startsWith("header_") == true -> 0
                        strippedId?.startsWith("cast_member_") == true -> 500
                        strippedId?.startsWith("similar_row_") == true -> 900
                        else -> null
                    }
                strippedId?.startsWith("header_") == true -> 0
                strippedId?.startsWith("season_item_") == true -> 400
                strippedId?.startsWith("episode_item_") == true -> 550
                strippedId?.startsWith("cast_member_") == true -> {
                    // Aims at 55% of the range, kept at least 700 and at most 400 short of the
                    // end. A maxValue of 2000 gives 1100. A maxValue of 1000 gives 700, because
                    // the upper bound falls back to 700.
                    val maxScroll = scrollState.maxValue
                    val rawTarget = (maxScroll * 0.55).toInt()
                    rawTarget.coerceIn(700, maxOf(700, maxScroll - 400))
                }
                strippedId?.startsWith("similar_row_") == true -> {
                    val similarRowPosition = 2200
                    val maxScroll = scrollState.maxValue
                    // Past 2200 the target sits 200 short of the end, so a maxValue of 3000 gives
                    // 2800. Otherwise 2200 is used as it is.
                    if (maxScroll > similarRowPosition) maxScroll - 200 else similarRowPosition
                }
                else -> null
            }

        if (scrollPosition != null) {
            // Launched in the caller's scope rather than the effect's, so a running animation is
            // not cancelled when the id changes and the effect restarts.
            coroutineScope.launch {
                scrollState.animateScrollTo(scrollPosition, animationSpec = tween(400, easing = androidx.compose.animation.core.LinearOutSlowInEasing))
            }
        }
    }
}
