/*
 * Gson model of a last-activities reply; shows accepts either the shows or the tv_shows key, and
 * anime reuses ShowsActivity.
 */
package com.talvinex.hegemonlauncher.api.simkl

import com.google.gson.annotations.SerializedName

data class SimklLastActivitiesResponse(
    val all: String? = null,
    val movies: MoviesActivity? = null,
    @SerializedName(value = "shows", alternate = ["tv_shows"]) val shows: ShowsActivity? = null,
    val anime: ShowsActivity? = null,
    val settings: SettingsActivity? = null
)
