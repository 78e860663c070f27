/*
 * Gson-mapped candidate holding generated content and its finish reason, both of which may be
 * null.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

data class GeminiCandidate(
    @SerializedName(value = "content") var content: GeminiContent?,
    @SerializedName(value = "finishReason") var finishReason: String?
)
