package com.talvinex.hegemonlauncher.service.traktservice

/**
 * Every field is nullable with a null default; timestamps stay as unparsed strings.
 */
data class TraktShowWatchedProgress(
    @Q7.b_2("aired")
    val aired: Int? = null,

    @Q7.b_2("completed")
    val completed: Int? = null,

    @Q7.b_2("last_watched_at")
    val lastWatchedAt: String? = null,

    @Q7.b_2("reset_at")
    val resetAt: String? = null,

    @Q7.b_2("next_episode")
    val nextEpisode: TraktEpisode? = null,

    @Q7.b_2("last_episode")
    val lastEpisode: TraktEpisode? = null,
)
