/*
 * Passes the current viewport movie, which may be null, to getPreferredImageUrl and stores the
 * result as the shared discover image state.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

internal fun updateDiscoverImageState(movieInViewport: MutableState<Movie?>) {
    HomeLayoutMode.setDiscoverImageState(getPreferredImageUrl(movieInViewport.value))
}
