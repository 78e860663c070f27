package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * Defaults ask for JSON-typed reply text, temperature 0.7, 3072 tokens at most.
 */
data class GeminiGenerationConfig(
    @JsonName(value = "temperature") val temperature: Double = 0.7,
    @JsonName(value = "maxOutputTokens") val maxOutputTokens: Int = 3072,
    @JsonName(value = "responseMimeType") val responseMimeType: String = "application/json"
)
