/*
 * Keeps two in-memory maps: per-movie metadata keyed by movie id, and thumbnail/full URL pairs
 * keyed by source image URL. Preprocessing fills both on a background coroutine, and processing
 * the same id or URL again overwrites the old entry. URL resizing is plain substring replacement
 * of size segments. Clearing is synchronous, while pruning runs asynchronously by processing
 * timestamp.
 */
package com.talvinex.hegemonlauncher.ui.optimization

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Memory-first cache for movie metadata and resized image URLs
 */
object MemoryFirstCache {
    private const val TAG = "MemoryFirstCache"
    
    // Cached data stored in memory
    private val movieMetadata = ConcurrentHashMap<String, MovieMetadata>()
    private val optimizedUrls = ConcurrentHashMap<String, OptimizedUrlPair>()
    
    // Background scope for async operations
    private val backgroundScope = CoroutineScope(AppDispatchers.Default + SupervisorJob())
    
    /**
     * Preprocess movies in the background
     */
    fun preprocessMoviesInstant(movies: List<Movie>) {
        // The launch returns at once, so the maps may still be empty when the caller continues.
        // The SupervisorJob keeps a failed launch from cancelling the scope for later ones.
        backgroundScope.launch {
            movies.forEach { movie ->
                val metadata = MovieMetadata(
                    id = movie.id,
                    title = movie.title,
                    posterUrl = movie.posterUrl,
                    backdropUrl = movie.backdropUrl,
                    optimizedPosterUrl = optimizeUrl(movie.posterUrl, isPoster = false),
                    optimizedBackdropUrl = optimizeUrl(movie.backdropUrl, isPoster = false),
                    processedAt = System.currentTimeMillis()
                )
                
                movieMetadata[movie.id] = metadata
                
                // Cache small variants of the image URLs
                if (movie.posterUrl.isNotBlank()) {
                    optimizedUrls[movie.posterUrl] = OptimizedUrlPair(
                        thumbnail = optimizeUrl(movie.posterUrl, isPoster = true),
                        full = movie.posterUrl
                    )
                }
                // Blank URLs are skipped, so no empty key enters the URL map.
                if (movie.backdropUrl.isNotBlank()) {
                    optimizedUrls[movie.backdropUrl] = OptimizedUrlPair(
                        thumbnail = optimizeUrl(movie.backdropUrl, isPoster = true),
                        full = movie.backdropUrl
                    )
                }
                
            }
            movies.size
        }
    }
    
    /**
     * Swap the image size segment of the URL (synchronous)
     */
    private fun optimizeUrl(url: String, isPoster: Boolean): String {
        if (url.isBlank()) return url
        
        // Example: ".../w780/x.jpg" becomes ".../w185/x.jpg" when isPoster is true and
        // ".../w500/x.jpg" when it is false. Every occurrence of a segment is replaced, wherever
        // it sits in the URL.
        return if (isPoster) {
            // Small size
            url.replace("w500", "w185")
                .replace("w780", "w185")
                .replace("original", "w185")
        } else {
            // Larger size
            url.replace("w185", "w500")
                .replace("w780", "w500")
                .replace("original", "w500")
        }
    }
    
    /**
     * Clear all caches
     */
    fun clearCaches() {
        movieMetadata.size
        optimizedUrls.size
        
        // This runs on the caller's thread, unlike pruning, so both maps are empty on return. A
        // preprocessing launch still in flight can refill them.
        movieMetadata.clear()
        optimizedUrls.clear()
        
    }
    
    /**
     * Optimize memory usage
     */
    fun optimizeMemoryUsage() {
        backgroundScope.launch {
            // Remove old entries (older than 5 minutes)
            val fiveMinutesAgo = System.currentTimeMillis() - (5 * 60 * 1000)
            // Metadata processed more than 300,000 ms ago is removed; preprocessing the movie
            // again refreshes its timestamp.
            movieMetadata.entries.removeAll { it.value.processedAt < fiveMinutesAgo }
            
            // Drop the URL cache once it grows past 200 entries
            if (optimizedUrls.size > 200) {
                // The URL map is emptied in full rather than trimmed, so it holds nothing until
                // preprocessing runs again.
                optimizedUrls.clear()
            }
            
            movieMetadata.size
            optimizedUrls.size
        }
    }

}
