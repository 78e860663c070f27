/*
 * Lists every Spotlight source with its stored id, its label, its picker group and the flags that
 * gate it: a Trakt login, a media server, the Kindle permission or API access, plus whether it is
 * on by default and whether it is hidden. The companion builds the full list and the default set
 * from these flags. Because ids are what `spotlight_config` stores, changing an id makes saved
 * configs no longer match that source.
 */
package com.talvinex.hegemonlauncher.spotlight

import com.talvinex.hegemonlauncher.R

/**
 * Where a Spotlight hero card comes from. [id] is the stable value stored in
 * `spotlight_config` (comma list of enabled ids); [group] orders the sources in the
 * settings / welcome pickers.
 */
enum class SpotlightSourceType(
    val id: String,
    val labelRes: Int,
    val group: SpotlightSourceGroup,
    val isTrakt: Boolean = false,
    val requiresMediaServer: Boolean = false,
    val requiresKindlePermission: Boolean = false,
    val enabledByDefault: Boolean = false,
    val hidden: Boolean = false,
    val perItem: Boolean = false,
    val requiresApi: Boolean = false,
    val visionOnly: Boolean = false,
) {
    /**
     * Each entry names only the flags that apply to it. Any flag it leaves out keeps the false
     * default from the constructor.
     */
    WATCH_NEXT_HEGEMON("watch_next_hegemon", R.string.spotlight_source_watch_next_hegemon, SpotlightSourceGroup.PERSONAL, enabledByDefault = true),
    WATCH_NEXT_STREMIO("watch_next_stremio", R.string.spotlight_source_watch_next_stremio, SpotlightSourceGroup.DEVICE, requiresKindlePermission = true),
    WATCH_NEXT_SYNCLER("watch_next_syncler", R.string.spotlight_source_watch_next_syncler, SpotlightSourceGroup.DEVICE, requiresKindlePermission = true),
    TRENDING("trending", R.string.spotlight_source_trending, SpotlightSourceGroup.DISCOVERY, enabledByDefault = true, requiresApi = true),
    NOW_PLAYING("now_playing", R.string.spotlight_source_now_playing, SpotlightSourceGroup.DISCOVERY, requiresApi = true),
    NEW_SERIES("new_series", R.string.spotlight_source_new_series, SpotlightSourceGroup.DISCOVERY, requiresApi = true),
    /**
     * isTrakt is set only here and on WATCHLIST, and requiresTraktConnection reads it.
     */
    TRAKT_IN_PROGRESS("trakt_in_progress", R.string.spotlight_source_in_progress, SpotlightSourceGroup.PERSONAL, isTrakt = true, enabledByDefault = true),
    FOLLOWED_UPCOMING("followed_upcoming", R.string.spotlight_source_followed_upcoming, SpotlightSourceGroup.PERSONAL, enabledByDefault = true),
    WATCHLIST("watchlist", R.string.spotlight_source_watchlist, SpotlightSourceGroup.PERSONAL, isTrakt = true),
    JUST_FOR_YOU("just_for_you", R.string.spotlight_source_just_for_you, SpotlightSourceGroup.RECOMMENDATIONS, enabledByDefault = true),
    HIDDEN_GEMS("hidden_gems", R.string.spotlight_source_hidden_gems, SpotlightSourceGroup.RECOMMENDATIONS, requiresApi = true),
    FRIENDS_RECOMMENDATIONS("friends_recommendations", R.string.spotlight_source_friends_recs, SpotlightSourceGroup.RECOMMENDATIONS),
    /**
     * The three SERVER_ sources are the only entries with requiresMediaServer set.
     */
    SERVER_RECENT("server_recent", R.string.spotlight_source_server_recent, SpotlightSourceGroup.DEVICE, requiresMediaServer = true),
    SERVER_TOP_RATED("server_top_rated", R.string.spotlight_source_server_top_rated, SpotlightSourceGroup.DEVICE, requiresMediaServer = true),
    SERVER_RANDOM("server_random", R.string.spotlight_source_server_random, SpotlightSourceGroup.DEVICE, requiresMediaServer = true),
    /**
     * This is the only entry with hidden set, and it is not enabled by default.
     */
    KIDS_CURATED("kids_curated", R.string.kids_just_for_kids, SpotlightSourceGroup.PERSONAL, hidden = true);

    /** Same as [id]; used to group items of one source. */
    val key: String get() = id

    /** Trakt-backed sources need a Trakt login. */
    val requiresTraktConnection: Boolean get() = isTrakt

    companion object {
        /**
         * entries keeps declaration order, so moving an entry changes the order of this list.
         */
        val all: List<SpotlightSourceType> get() = entries

        /**
         * With the current entries this gives five sources: WATCH_NEXT_HEGEMON, TRENDING,
         * TRAKT_IN_PROGRESS, FOLLOWED_UPCOMING and JUST_FOR_YOU.
         */
        fun defaultSources(): Set<SpotlightSourceType> = entries.filter { it.enabledByDefault }.toSet()
    }
}
