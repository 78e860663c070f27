package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Crew member data.
 */
data class TraktCrewMember(
    @SerializedName("job")
    val job: String? = null,

    @SerializedName("jobs")
    val jobs: List<String>? = null,

    @SerializedName("person")
    val person: TraktPerson? = null
)
