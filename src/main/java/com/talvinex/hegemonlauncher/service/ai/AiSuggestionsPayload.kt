/*
 * Gson mapping for a JSON object that holds a nullable list of suggestion strings.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.google.gson.annotations.SerializedName

data class AiSuggestionsPayload(
    @SerializedName("suggestions") val suggestions: List<String>?,
)
