/*
 * Generation settings sent with a request: unless overridden, temperature 0.7, at most 3072 output
 * tokens, and a JSON response type.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

data class GeminiGenerationConfig(
    @SerializedName(value = "temperature") val temperature: Double = 0.7,
    @SerializedName(value = "maxOutputTokens") val maxOutputTokens: Int = 3072,
    @SerializedName(value = "responseMimeType") val responseMimeType: String = "application/json"
)
