package com.talvinex.hegemonlauncher.sync.models

/** Key of one title across providers, e.g. "movie_603" or "show_1399". */
fun buildSyncId(tmdbId: Int, type: MediaType): String =
    if (type.isMovie()) "movie_$tmdbId" else "show_$tmdbId"

fun MediaType.isMovie(): Boolean = this == MediaType.MOVIE

fun watchedItemSyncId(item: WatchedItem): String = buildSyncId(item.tmdbId, item.type)

fun watchedShowSyncId(item: WatchedShow): String = buildSyncId(item.tmdbId, MediaType.TV_SHOW)

/** Episodes get the "ep_<show>_<season>_<episode>" key, everything else [buildSyncId]. */
fun progressItemSyncId(item: ProgressItem): String {
    val season = item.seasonNumber
    val episode = item.episodeNumber
    return if (!item.mediaType.isMovie() && season != null && episode != null) "ep_${item.tmdbId}_${season}_$episode"
    else buildSyncId(item.tmdbId, item.mediaType)
}
