package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Result order of a discovery. Movie and TV sort keys differ only for date and title.
 */
enum class SortOption(val displayName: String, private val movieKey: String, private val tvKey: String) {
    POPULARITY_DESC("Popularity", "popularity.desc", "popularity.desc"),
    RATING_DESC("Rating", "vote_average.desc", "vote_average.desc"),
    RELEASE_DATE_DESC("Release date", "primary_release_date.desc", "first_air_date.desc"),
    TITLE_ASC("Title", "original_title.asc", "name.asc"),
    UPCOMING("Upcoming", "primary_release_date.asc", "first_air_date.asc");

    fun apiValueFor(contentType: ContentType): String = if (contentType == ContentType.MOVIES) movieKey else tvKey

    fun toApiParam(contentType: ContentType): String = apiValueFor(contentType)
}
