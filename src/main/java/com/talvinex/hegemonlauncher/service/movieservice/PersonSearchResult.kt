/*
 * Holds one person entry from a JSON search response read with Gson.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

/**
 * Only id, name and adult have no default, so Kotlin callers must pass them.
 */
data class PersonSearchResult(
    val id: Int,
    val name: String,
    @SerializedName("profile_path")
    val profile_path: String? = null,
    val adult: Boolean,
    val popularity: Double? = null,
    @SerializedName("known_for_department")
    val known_for_department: String? = null,
    val gender: Int? = null
)
