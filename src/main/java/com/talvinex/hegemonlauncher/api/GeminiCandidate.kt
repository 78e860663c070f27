package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * Both fields are nullable, so a candidate may arrive with no content or finish reason.
 */
data class GeminiCandidate(
    @JsonName(value = "content") var content: GeminiContent?,
    @JsonName(value = "finishReason") var finishReason: String?
)
