/*
 * Three private suspend functions watch a Compose State that holds a visible index pair and, on
 * every change, preload images for the items in that range. Each one clamps the pair into a
 * sublist. When a ContentRowViewModel is given, it receives lists of URLs; otherwise
 * ImagePreloader is called per item with a priority. collectLatest restarts the block for the
 * newest range, and a null pair skips that round.
 */
package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * Preloads profile images for the cast members in the visible range.
 */
private suspend fun preloadCastViewport(
    visibleItemsInfo: State<Pair<Int, Int>?>,
    castMembers: List<CastMember>,
    vm: ContentRowViewModel?,
    imagePreloader: ImagePreloader,
) {
    snapshotFlow { visibleItemsInfo.value }.collectLatest { range ->
        if (range == null) return@collectLatest
        val (first, last) = range
        // Clamping keeps subList in bounds. For an empty list, start is coerced from -1 to 0 and
        // end to 0, so nothing is visited. For size 5 and range (7, 9), start is 4 and end is 5.
        val start = first
            .coerceAtMost(castMembers.size - 1)
            .coerceAtLeast(0)
        // The end index is exclusive, so last + 1 includes the last visible item.
        val end = (last + 1)
            .coerceAtMost(castMembers.size)
        val visible = castMembers.subList(start, end)

        if (vm != null) {
            // Null URLs are dropped here, but blank ones still reach the view model.
            val urls = visible.mapNotNull { it.profileUrl }
            vm.preloadImageUrls(urls)
        } else {
            visible.forEach { member ->
                val url = member.profileUrl
                if (url.isNullOrBlank()) return@forEach

                // indexOf returns the first equal element, so duplicates may rank lower. In the
                // size 5, range (7, 9) case, index 4 falls outside 7..9 and gets MEDIUM.
                val priority = if (castMembers.indexOf(member) in first..last) {
                    PreloadPriority.HIGH
                } else {
                    PreloadPriority.MEDIUM
                }
                imagePreloader.preloadImage(url, priority)
            }
        }
    }
}

/**
 * Grid variant: the poster's priority depends on its index, and preloadDetails adds extra work for
 * the last visible movie.
 */
private suspend fun preloadMovieGridViewport(
    visibleItemsInfo: State<Pair<Int, Int>?>,
    movies: List<Movie>,
    vm: ContentRowViewModel?,
    preloadDetails: Boolean,
    imagePreloader: ImagePreloader,
) {
    snapshotFlow { visibleItemsInfo.value }.collectLatest { range ->
        if (range == null) return@collectLatest
        val (first, last) = range
        val startIndex = first.coerceAtMost(movies.size - 1).coerceAtLeast(0)
        val endIndex = (last + 1).coerceAtMost(movies.size)
        val visible = movies.subList(startIndex, endIndex)

        if (vm != null) {
            // Placeholders add nothing. Other movies add their poster and backdrop as they are,
            // which may be null or blank.
            val urls = visible.flatMap { movie ->
                if (movie.isPlaceholder) emptyList() else listOf(movie.posterUrl, movie.backdropUrl)
            }
            vm.preloadImageUrls(urls)

            // The last visible movie's URLs are sent a second time, followed by its id as a
            // string, through the same URL call.
            if (preloadDetails && visible.isNotEmpty()) {
                val movie = visible.last()
                if (!movie.isPlaceholder) {
                    vm.preloadImageUrls(listOf(movie.posterUrl, movie.backdropUrl))
                    vm.preloadImageUrls(listOf(movie.id.toString()))
                }
            }
        } else {
            visible.forEach { movie ->
                if (movie.isPlaceholder) return@forEach  // Skip placeholders, no preloading

                // The poster is requested again below at an explicit priority, in addition to
                // whatever preloadMovieImages does.
                imagePreloader.preloadMovieImages(movie)
                val posterUrl = movie.posterUrl
                if (!posterUrl.isNullOrBlank()) {
                    val priority = if (movies.indexOf(movie) in first..last) {
                        PreloadPriority.HIGH
                    } else {
                        PreloadPriority.MEDIUM
                    }
                    imagePreloader.preloadImage(posterUrl, priority)
                }
            }

            if (preloadDetails && visible.isNotEmpty()) {
                val movie = visible.last()
                if (!movie.isPlaceholder) {
                    // Only a non-placeholder last movie has its id passed here.
                    imagePreloader.logPlaceholderMovieId(movie.id)
                }
            }
        }
    }
}

/**
 * Row variant: unlike the grid variant, there is no index check. Posters always get HIGH priority
 * and backdrops get MEDIUM.
 */
private suspend fun preloadMovieViewport(
    visibleItemsInfo: State<Pair<Int, Int>?>,
    movies: List<Movie>,
    viewModel: ContentRowViewModel?,
    preloadDetails: Boolean,
    imagePreloader: ImagePreloader,
) {
    snapshotFlow { visibleItemsInfo.value }.collectLatest { range ->
        if (range == null) return@collectLatest
        val (first, last) = range
        val startIndex = first.coerceAtMost(movies.size - 1).coerceAtLeast(0)
        val endIndex = (last + 1).coerceAtMost(movies.size)
        val visible = movies.subList(startIndex, endIndex)

        if (viewModel != null) {
            val urls = visible.flatMap { movie ->
                if (movie.isPlaceholder) emptyList() else listOf(movie.posterUrl, movie.backdropUrl)
            }
            viewModel.preloadImageUrls(urls)

            if (preloadDetails && visible.isNotEmpty()) {
                val movie = visible.last()
                if (!movie.isPlaceholder) {
                    viewModel.preloadImageUrls(listOf(movie.posterUrl, movie.backdropUrl))
                    viewModel.preloadImageUrls(listOf(movie.id.toString()))
                }
            }
        } else {
            visible.forEach { movie ->
                if (movie.isPlaceholder) return@forEach

                imagePreloader.preloadMovieImages(movie)
                // Null or blank URLs are skipped before they reach the preloader.
                movie.posterUrl?.let {
                    if (it.isNotBlank()) {
                        imagePreloader.preloadImage(it, PreloadPriority.HIGH)
                    }
                }
                movie.backdropUrl?.let {
                    if (it.isNotBlank()) {
                        imagePreloader.preloadImage(it, PreloadPriority.MEDIUM)

                    }
                }
            }

            if (preloadDetails && visible.isNotEmpty()) {
                val movie = visible.last()
                if (!movie.isPlaceholder) {
                    // Mirrors the grid variant: the id of the last visible non-placeholder movie
                    // is passed when preloadDetails is set.
                    imagePreloader.logPlaceholderMovieId(movie.id)
                }
            }
        }
    }
}
