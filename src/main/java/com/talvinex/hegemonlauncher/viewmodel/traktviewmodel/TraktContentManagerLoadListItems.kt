/*
 * Loads the items of one Trakt list, builds a Movie for each movie or show entry that has a TMDB
 * id, saves them to the movie cache and publishes the cached versions to _listItems. It then asks
 * the hydration manager for TMDB details for all of them in one batch. Show ids carry a "tv_"
 * prefix so they stay distinct from movie ids with the same TMDB number, and the prefix is
 * stripped again for hydration.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.TmdbHydrationManager
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * [TraktContentManager.loadListItems] の拡張関数.
 */
suspend fun TraktContentManager.loadListItems(listId: String) {
    try {
        val listItems = traktService.listManager.getListItems(listId)
        // Entries of any other type, with a null movie or show, or with no TMDB id are dropped. A
        // missing title becomes "Unknown", a missing year an empty date, and a missing rating 0.0.
        val movies = listItems.mapNotNull { item ->
            when (item.type) {
                "movie" -> item.movie?.let { traktMovie ->
                    traktMovie.ids.tmdb?.let { tmdbId ->
                        Movie(
                            id = tmdbId.toString(),
                            title = traktMovie.title ?: "Unknown",
                            overview = traktMovie.overview ?: "",
                            releaseDate = traktMovie.year?.toString() ?: "",
                            rating = traktMovie.rating?.toDouble() ?: 0.0,
                            isMovie = true,
                            source = MovieSource.TRAKT
                        )
                    }
                }
                "show" -> item.show?.let { traktShow ->
                    traktShow.ids.tmdb?.let { tmdbId ->
                        Movie(
                            id = "tv_" + tmdbId.toString(),
                            title = traktShow.title ?: "Unknown",
                            overview = traktShow.overview ?: "",
                            releaseDate = traktShow.year?.toString() ?: "",
                            rating = traktShow.rating?.toDouble() ?: 0.0,
                            isMovie = false,
                            source = MovieSource.TRAKT
                        )
                    }
                }
                else -> null
            }
        }

        // メタデータを一括保存し、IDからDB側の最新情報を取得
        val movieCacheManager = MovieCacheManager.getInstance(context)
        // Saving has to happen before the lookup below so that the lookup can return these rows.
        movieCacheManager.saveMovieListToDb(movies)
        val dbFound = movieCacheManager.getMoviesByIdFromRoom(movies.map { it.id }, false)

        // 空の器をDBの実データ（または元データ）で満たして表示
        val moviesWithDbData = movies.map { movie -> dbFound[movie.id] ?: movie }
        _listItems.value = moviesWithDbData
        AppLogger.d("/LOAD_LIST_LOG", "[$TAG] Fetched ${moviesWithDbData.size} list items (metadata only)")

        // バッチ処理によるハイドレーションをリクエスト
        val batch = moviesWithDbData.map { movie ->
            if (movie.isMovie) {
                movie.id to true
            } else {
                // A show id such as "tv_1399" is sent as "1399" with false.
                movie.id.removePrefix("tv_") to false
            }
        }
        hydrationManager.hydrate(batch, TmdbHydrationManager.Priority.NORMAL)
        AppLogger.d("/LOAD_LIST_LOG", "[$TAG] Requested batch hydration for ${batch.size} items")
    } catch (e: Exception) {
        // On failure, _listItems keeps its earlier value.
        AppLogger.e("/LOAD_LIST_LOG", "[$TAG] Failed to load list items: ${e.message}")
    }
}
