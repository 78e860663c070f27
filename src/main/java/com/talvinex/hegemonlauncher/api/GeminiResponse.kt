package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * Candidates may be null as well as empty; handle both as no answer.
 */
data class GeminiResponse(
    @JsonName(value = "candidates") var candidates: List<GeminiCandidate>?
)
