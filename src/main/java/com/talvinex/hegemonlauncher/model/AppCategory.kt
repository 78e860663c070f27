package com.talvinex.hegemonlauncher.model

/**
 * Category of an installed app. The id is what the apps table stores in category_id.
 */
enum class AppCategory(val id: Int) {
    STREAMING(1),
    MUSIC(2),
    GAMES(3),
    SYSTEM(4),
    OTHER(0);

    companion object {
        private val STREAMING_HINTS = listOf(
            "netflix", "youtube", "hulu", "disney", "amazon.avod", "primevideo", "hbo", "plex",
            "kodi", "jellyfin", "emby", "twitch", "crunchyroll", "paramount", "peacock", "tubi", "pluto"
        )
        private val MUSIC_HINTS = listOf("spotify", "music", "deezer", "tidal", "soundcloud", "pandora")

        /** Guesses the category from the package name; unknown packages are OTHER. */
        fun forPackage(packageName: String): AppCategory {
            val p = packageName.lowercase()
            return when {
                STREAMING_HINTS.any { p.contains(it) } -> STREAMING
                MUSIC_HINTS.any { p.contains(it) } -> MUSIC
                p.contains("game") -> GAMES
                p.startsWith("com.android.") || p.startsWith("com.google.android.tv") -> SYSTEM
                else -> OTHER
            }
        }

        fun categoryOf(packageName: String): AppCategory = forPackage(packageName)
    }
}
