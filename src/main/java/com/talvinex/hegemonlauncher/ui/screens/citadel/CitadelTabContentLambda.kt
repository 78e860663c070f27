/*
 * Picks the tab body for the current Citadel mode. SIMPLE lays the rows out directly with
 * CitadelTabRows. CINEMA and SIDE pass the rows, the resolved layout, the hero movie state and the
 * server's uid to their own tab composables. All three branches share the same focus, click,
 * collection-opening and pin callbacks.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.ui.homelayout.layout.CitadelMode
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import kotlin.jvm.functions.Function2

internal class CitadelTabContentLambda(
    val mode: CitadelMode,
    val allRows: List<CitadelRow>,
    val currentTabId: String,
    val onFocusedMovie: (MediaServerMovie) -> Unit,
    val onMovieClick: (MediaServerMovie, Int) -> Unit,
    val openCollectionById: (MediaServerCollection, String) -> Unit,
    val pinnedKeys: Set<String>,
    val togglePin: (String, String) -> Unit,
    val layout: ResolvedLayout,
    val heroMovie: MutableState<MediaServerMovie?>,
    val server: MediaServerEntity,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    when (mode) {
      CitadelMode.SIMPLE -> {
        val rowsStyle = citadelRowsStyle()
        // Only SIMPLE applies the top padding from citadelPad(); the other modes take no modifier
        // from here.
        val mod = Modifier.fillMaxSize().padding(top = citadelPad())
        // currentTabId fills two separate parameters of CitadelTabRows with the same value.
        CitadelTabRows(
            allRows,
            rowsStyle,
            mod,
            currentTabId,
            currentTabId,
            onFocusedMovie,
            onMovieClick,
            openCollectionById,
            pinnedKeys,
            togglePin,
        )
      }

      // CINEMA and SIDE get identical arguments in identical order; only the composable that
      // receives them differs.
      CitadelMode.CINEMA ->
          CitadelCinemaTab(
              layout,
              heroMovie,
              server.serverUid,
              allRows,
              currentTabId,
              onFocusedMovie,
              onMovieClick,
              pinnedKeys,
              togglePin,
              openCollectionById,
          )

      CitadelMode.SIDE ->
          CitadelSideTab(
              layout,
              heroMovie,
              server.serverUid,
              allRows,
              currentTabId,
              onFocusedMovie,
              onMovieClick,
              pinnedKeys,
              togglePin,
              openCollectionById,
          )
    }
  }
}
