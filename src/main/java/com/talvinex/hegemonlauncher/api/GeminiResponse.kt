/*
 * Response wrapper whose candidates list is null when the JSON omits it.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

data class GeminiResponse(
    @SerializedName(value = "candidates") var candidates: List<GeminiCandidate>?
)
