package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * Results defaults to null when absent; treat null the same as empty.
 */
data class GeocodeResponse(
    @JsonName(value = "results") val results: List<GeocodeLocation>? = null,
    @JsonName(value = "generationtime_ms") val generationTimeMs: Double? = null
)
