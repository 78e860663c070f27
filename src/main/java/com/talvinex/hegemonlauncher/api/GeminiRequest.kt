package com.talvinex.hegemonlauncher.api

import serialization.JsonName

/**
 * system_instruction is snake_case while other keys are camelCase; keep each JsonName exact.
 */
data class GeminiRequest(
    @JsonName(value = "contents") val contents: List<GeminiContent>,
    @JsonName(value = "system_instruction") val systemInstruction: GeminiContent?,
    @JsonName(value = "generationConfig") val generationConfig: GeminiGenerationConfig
)
