/*
 * Top-level request body with conversation contents, an optional system instruction serialized
 * under the system_instruction key, and generation settings.
 */
package com.talvinex.hegemonlauncher.api

import com.google.gson.annotations.SerializedName

data class GeminiRequest(
    @SerializedName(value = "contents") val contents: List<GeminiContent>,
    @SerializedName(value = "system_instruction") val systemInstruction: GeminiContent?,
    @SerializedName(value = "generationConfig") val generationConfig: GeminiGenerationConfig
)
