/*
 * Warms caches for the first few movies of a content row. After a short pause it walks up to
 * maxCount movies, skips skeleton and placeholder entries, and fetches details from
 * movieRepository for each one that movieCacheManager does not already hold. The fetched title,
 * overview, logo and backdrop are merged over the row's own values into a new Movie and
 * MovieDetail. The logo URL is then saved through the repository and the backdrop image is
 * preloaded. Each movie is handled while holding prefetchMutex, so work is serialized with other
 * holders of it; per-movie failures are logged and the loop goes on.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.util.AppLogger
import images.ImageRequests
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal suspend fun ContentRowViewModel.prefetchMovieDetails(movies: List<Movie>, maxCount: Int) {
        try {
            // Suspends briefly before any work; if the coroutine is cancelled during this wait,
            // the outer handler logs it and nothing is fetched.
            delay(100)
            // take never exceeds the list size: with 30 movies and maxCount 10, ten are handled
            // and progress logs read 1/10 to 10/10. A maxCount of 0 does nothing, and a negative
            // maxCount makes take throw, which lands in the outer error log.
            val toPrefetch = movies.take(maxCount)
            AppLogger.d(TAG, "Prefetching details for ${toPrefetch.size} movies")
            // The filtered result is not used; eligibility is checked again per movie below
            toPrefetch.filter { movie ->
                !movie.isSkeleton() && !movie.id().startsWith("placeholder_")
            }
            toPrefetch.forEachIndexed { index, movie ->
                if (movie.isSkeleton() || movie.id().startsWith("placeholder_")) {
                    AppLogger.d(TAG, "Skipping placeholder movie")
                    return@forEachIndexed
                }
                try {
                    // Acquire sits outside the inner try, so the release in finally runs only once
                    // acquire has succeeded, however the guarded work ends.
                    prefetchMutex.acquire()
                    try {
                        // A cached id costs only this lookup and no repository call.
                        val alreadyCached = movieCacheManager.isMovieDetailsCached(movie.id())
                        if (alreadyCached) {
                            AppLogger.d(TAG, "Details already cached for ${movie.id()}")
                        } else {
                            AppLogger.d(TAG, "Fetching details for ${movie.id()} (${index + 1}/${toPrefetch.size})")
                            // A throwing fetch is turned into null here, so it is handled like an
                            // empty result and the loop moves on.
                            val detail = try {
                                movieRepository.fetchMovieDetails(
                                    movieId = movie.id(),
                                    isTvSeries = movie.isSeason()
                                )
                            } catch (e: Exception) {
                                AppLogger.w(TAG, "Failed to fetch details for ${movie.id()}: ${e.message}")
                                null
                            }
                            if (detail == null) {
                                AppLogger.d(TAG, "No details returned for ${movie.id()}")
                            } else {
                                // Logo and backdrop fall back from the fetched value to the row's
                                // value and then to an empty string: a null detail logo with a row
                                // logo of x yields x. Poster, stream URL and every other field
                                // come only from the row.
                                try {
                                    // Fetched values take precedence over the row's movie data
                                    val updatedMovie = Movie(
                                        detail.movie()?.id() ?: movie.id(),
                                        detail.movie()?.title() ?: movie.title(),
                                        detail.movie()?.overview() ?: movie.overview(),
                                        movie.posterUrl() ?: "",
                                        movie.releaseDate() ?: "",
                                        movie.director() ?: "",
                                        detail.backdropUrl() ?: movie.backdropUrl() ?: "",
                                        detail.logoUrl() ?: movie.logoUrl() ?: "",
                                        movie.streamUrl() ?: "",
                                        movie.rating(),
                                        movie.source(),
                                        movie.isSeason(),
                                        movie.progress(),
                                        movie.watchStatus(),
                                        movie.externalIds(),
                                        movie.seasonNumber(),
                                        movie.episodeNumber(),
                                        movie.tagline(),
                                        movie.parentId(),
                                        movie.addedAt(),
                                        movie.filePath(),
                                        movie.lastWatchedAt(),
                                        movie.runtimeMinutes(),
                                        movie.popularity(),
                                        false,
                                        null,
                                        movie.isSkeleton()
                                    )
                                    // The detail wraps the merged movie; its list, count and text
                                    // fields start empty or zero, apart from logo, backdrop,
                                    // tagline and progress.
                                    val updatedDetail = MovieDetail(
                                        updatedMovie,
                                        emptyList(),
                                        emptyList(),
                                        "",
                                        0,
                                        0,
                                        "",
                                        detail.logoUrl() ?: movie.logoUrl() ?: "",
                                        detail.backdropUrl() ?: movie.backdropUrl(),
                                        emptyList(),
                                        movie.tagline() ?: "",
                                        movie.progress(),
                                        false
                                    )
                                    try {
                                        // Missing or blank URLs are skipped, which covers the
                                        // empty-string default used above when neither source had
                                        // a logo.
                                        val logoUrl = updatedDetail.movie()?.logoUrl()
                                        if (logoUrl != null && !logoUrl.isBlank()) {
                                            movieRepository.saveLogoUrl(updatedDetail.movie()!!.id(), logoUrl)
                                            AppLogger.d(TAG, "Saved logo for ${movie.id()}")
                                        }
                                        val backdropUrl = updatedDetail.movie()?.backdropUrl()
                                        if (backdropUrl != null && !backdropUrl.isBlank()) {
                                            try {
                                                // A preload failure is caught here, so it cannot
                                                // undo the logo save already done or reach the
                                                // store-failure log.
                                                preloadImage(ImageRequests.fromUrl(backdropUrl))
                                                AppLogger.d(TAG, "Preloading backdrop")
                                            } catch (e: Exception) {
                                                AppLogger.w(TAG, "Failed to preload backdrop: ${e.message}")
                                            }
                                        }
                                    } catch (e: Exception) {
                                        AppLogger.w(TAG, "Failed to store details for ${movie.id()}: ${e.message}")
                                    }
                                } catch (e: Exception) {
                                    AppLogger.w(TAG, "Failed to build details for ${movie.id()}: ${e.message}")
                                }
                            }
                        }
                    } finally {
                        prefetchMutex.release()
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the loop stops instead of going on to the next
                    // movie; any other exception is logged below and the loop continues.
                    AppLogger.d(TAG, "Prefetch cancelled at ${movie.id()}")
                    throw e
                } catch (e: Exception) {
                    AppLogger.w(TAG, "Failed to prefetch ${movie.id()}: ${e.message}")
                }
            }
            AppLogger.d(TAG, "Finished prefetching ${toPrefetch.size} movies")
        } catch (e: CancellationException) {
            // Cancellation from the pause or from the loop ends here; it is logged and the
            // function returns without rethrowing it.
            AppLogger.d(TAG, "Prefetching cancelled")
        } catch (e: Exception) {
            // Anything else that escapes the loop, such as a negative maxCount, is logged as an
            // error and the function returns normally.
            AppLogger.e(TAG, "Error prefetching movie details", e)
        }
    }
