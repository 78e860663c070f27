/*
 * Draws TrailerPopup from seven shared state holders, with the same Function2<Composer, Int, Unit>
 * shape as DiscoverSidePanelContent's trailerSlot parameter. The class keeps the holders rather
 * than their values, so each call shows whatever title, year, languages, id and series flag they
 * hold at that moment.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopup
import kotlin.jvm.functions.Function2

internal class TrailerSlot(
    private val trailerMovieTitle: MutableState<String>,
    private val trailerMovieYear: MutableState<Int>,
    private val trailerLanguage: MutableState<String>,
    private val trailerIsSeries: MutableState<Boolean>,
    private val trailerOriginalLanguage: MutableState<String>,
    private val trailerMovieId: MutableState<String>,
    private val showTrailerPopup: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Dismissal goes through TrailerDismiss, which receives the showTrailerPopup holder.
        TrailerPopup(
            movieTitle = trailerMovieTitle.value,
            movieYear = trailerMovieYear.value,
            preferredLanguage = trailerLanguage.value,
            isSeries = trailerIsSeries.value,
            originalLanguage = trailerOriginalLanguage.value,
            movieId = trailerMovieId.value,
            onDismiss = TrailerDismiss(showTrailerPopup),
            composer = composer,
            `$changed` = 1572864
        )
    }
}
