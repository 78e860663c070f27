package com.talvinex.hegemonlauncher.util

import android.content.Context
import com.talvinex.hegemonlauncher.R

/**
 * Translates Trakt list names based on their type.
 * Centralizes the logic for mapping API identifiers to localized strings.
 */
object TraktListTranslator {
    
    /**
     * Get a user-friendly, translated list name based on the Trakt list type.
     * @param name The original list name from Trakt or internal ID
     * @return Translated name if recognized, otherwise the original name
     */
    fun translateListName(context: Context, name: String): String {
        // Matching is exact and case-sensitive, and the first true branch wins. Branch order
        // therefore decides the result when two conditions accept the same name. A name that
        // matches nothing comes back unchanged.
        return when {
            // Specific list names
            name.equals("Watch Next") -> context.getString(R.string.spotlight_source_watch_next_hegemon)
            name.equals("Stremio Watch Next") -> context.getString(R.string.spotlight_source_watch_next_stremio)
            name.equals("New Series") -> context.getString(R.string.spotlight_source_new_series)
            name.equals("Upcoming Episodes") -> context.getString(R.string.spotlight_source_followed_upcoming)
            name.equals("Watchlist") -> context.getString(R.string.spotlight_source_watchlist)
            name.equals("Just For You") -> context.getString(R.string.spotlight_source_just_for_you)
            
            // Watch history
            name.equals("watch_history") || name.equals("Istoric Vizionare") -> context.getString(R.string.watch_history)
            
            // Feature: Because You Watched
            name.startsWith("because_you_watched:") -> {
                // startsWith guarantees the prefix is present, so the fallback argument is never
                // used, and trim drops the space after the colon. For example,
                // "because_you_watched: Dune" becomes the localized heading followed by ": Dune".
                val seedTitle = name.substringAfter("because_you_watched:", name).trim()
                "${context.getString(R.string.because_you_watched)}: $seedTitle"
            }
            // This is the display-title form of the same list. startsWith is case-sensitive, so it
            // needs a separate branch from the lowercase id.
            name.startsWith("Because You Watched:") -> {
                val seedTitle = name.substringAfter("Because You Watched:", name).trim()
                "${context.getString(R.string.because_you_watched)}: $seedTitle"
            }
            
            // Feature: Progress & Personalized
            name.equals("in_progress") || name.equals("In Progress") -> context.getString(R.string.in_progress)
            name.equals("hidden_gems") || name.equals("Hidden Gems") -> context.getString(R.string.hidden_gems)
            
            // Feature: Custom Lists
            name.equals("custom_list") || name.equals("Custom List") -> context.getString(R.string.custom_list)
            
            // Standard Charts
            name.equals("trending") || name.equals("Trending") -> context.getString(R.string.trending)
            name.equals("now_playing") || name.equals("Now Playing") -> context.getString(R.string.now_playing)
            // A plain "Trending" already matches the trending branch above, so it gets
            // R.string.trending. This branch accepts only the movies id and display title.
            name.equals("trending_movies") || name.equals("Trending Movies") -> context.getString(R.string.trending_movies)
            name.equals("trending_series") || name.equals("Trending Series") -> context.getString(R.string.trending_series)
            // Each chart accepts both its snake_case id and its display title.
            name.equals("popular_movies") || name.equals("Popular Movies") -> context.getString(R.string.popular_movies)
            name.equals("popular_tv_series") || name.equals("Popular TV Series") -> context.getString(R.string.popular_tv_series)
            name.equals("top_rated_movies") || name.equals("Top Rated Movies") -> context.getString(R.string.top_rated_movies)
            name.equals("top_rated_tv_series") || name.equals("Top Rated TV Series") -> context.getString(R.string.top_rated_tv_series)
            name.equals("upcoming_movies") || name.equals("Upcoming Movies") -> context.getString(R.string.upcoming_movies)
            name.equals("trending_movies_day") || name.equals("Trending Movies Day") -> context.getString(R.string.trending_movies_day)
            name.equals("on_the_air_tv_series") || name.equals("On The Air TV Series") -> context.getString(R.string.on_the_air_tv_series)
            
            // Feature: Spotlight
            name.equals("spotlight") || name.equals("Spotlight") -> context.getString(R.string.spotlight)
            
            // Return original name if no match
            else -> name
        }
    }
}
