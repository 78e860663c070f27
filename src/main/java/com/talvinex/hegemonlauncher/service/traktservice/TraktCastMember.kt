/*
 * Gson target for one cast entry, where the single character and the characters list are separate
 * nullable fields.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class TraktCastMember(
    @SerializedName("character") val character: String? = null,
    @SerializedName("characters") val characters: List<String>? = null,
    @SerializedName("person") val person: TraktPerson? = null,
)
