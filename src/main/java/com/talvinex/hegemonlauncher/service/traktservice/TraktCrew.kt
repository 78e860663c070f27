package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Crew members grouped by department.
 */
data class TraktCrew(
    @SerializedName("directing")
    val directing: List<TraktCrewMember>? = null,

    @SerializedName("writing")
    val writing: List<TraktCrewMember>? = null,

    @SerializedName("production")
    val production: List<TraktCrewMember>? = null
)
