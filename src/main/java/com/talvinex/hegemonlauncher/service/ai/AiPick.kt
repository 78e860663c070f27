/*
 * A cleaned recommendation whose title AiProvider.chat has trimmed and checked to be non-blank.
 */
package com.talvinex.hegemonlauncher.service.ai

data class AiPick(
    val title: String,
    val year: Int?,
    val type: String?,
    val reason: String?,
)
