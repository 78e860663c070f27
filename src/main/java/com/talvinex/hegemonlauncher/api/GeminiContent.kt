package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * Role may be absent; parts is non-null but can be empty.
 */
data class GeminiContent(
    @JsonName(value = "role") val role: String?,
    @JsonName(value = "parts") val parts: List<GeminiPart>
)
