/*
 * Gson mapping of one raw pick; every field is nullable, and picks without a usable title are
 * dropped while decoding.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.google.gson.annotations.SerializedName

data class AiPickPayload(
    @SerializedName("title") val title: String?,
    @SerializedName("year") val year: Int?,
    @SerializedName("type") val type: String?,
    @SerializedName("reason") val reason: String?,
)
