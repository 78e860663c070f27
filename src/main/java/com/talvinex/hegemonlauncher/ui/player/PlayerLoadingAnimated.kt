/*
 * Picks what the player shows while buffering. On the first buffer it shows the full
 * PlayerLoadingScreen with the title's metadata. Later it shows only a centred pair of spinners.
 * isFirstBuffer is read as state, so when that flag changes this function recomposes and the view
 * switches between the two.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun AnimatedVisibilityScope.PlayerLoadingAnimat(
    backdropUrl: String?,
    logoUrl: String?,
    title: String?,
    year: String?,
    overview: String?,
    rating: Double?,
    runtime: Int?,
    genres: String?,
    isFirstBuffer: MutableState<Boolean>,
) {
    if (isFirstBuffer.value) {
        // A null title is passed as an empty string; the other metadata goes through unchanged,
        // nulls included.
        PlayerLoadingScreen(
            backdropUrl,
            logoUrl,
            title.orEmpty(),
            year,
            overview,
            rating,
            runtime,
            genres,
        )
    } else {
        // Later buffering only shows two stacked spinners instead of the full loading screen.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(52.dp),
                color = Pal.spinnerOuter,
                strokeWidth = 6.dp,
            )
            // This ring is drawn after the 52 dp one and shares the Box's centre, so it is painted
            // over the outer ring.
            CircularProgressIndicator(
                modifier = Modifier.size(48.dp),
                color = Pal.spinnerInner,
                strokeWidth = 4.dp,
            )
        }
    }
}
