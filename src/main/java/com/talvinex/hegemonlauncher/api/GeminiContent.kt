/*
 * Gson-mapped message with an optional role and an ordered list of text parts.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

data class GeminiContent(
    @SerializedName(value = "role") val role: String?,
    @SerializedName(value = "parts") val parts: List<GeminiPart>
)
