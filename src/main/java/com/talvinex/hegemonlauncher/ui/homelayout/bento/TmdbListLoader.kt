package com.talvinex.hegemonlauncher.ui.homelayout.bento

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.MovieService
import java.util.concurrent.CancellationException

/** TMDB list fetch behind a tile's Source: an empty list on failure, null when not [needed]. */
internal suspend fun loadTmdbListInto(
    needed: Boolean,
    load: suspend (MovieService) -> List<Movie>,
    app: Context,
    state: MutableState<List<Movie>?>,
) {
    // Null marks the source as unused, which is distinct from a fetch that returned no movies.
    if (!needed) {
        state.value = null
        return
    }
    val fetched = try {
        load(MovieService(app))
    } catch (e: CancellationException) {
        // Rethrown so a cancelled load stops its coroutine instead of storing an empty list.
        throw e
    } catch (e: Exception) {
        // Any other failure shows as an empty list.
        emptyList()
    }
    state.value = fetched
}
