package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * Each part carries only text; no other part kinds are modelled.
 */
data class GeminiPart(
    @JsonName(value = "text") val text: String
)
