package com.talvinex.hegemonlauncher.data.addon

import com.google.gson.annotations.SerializedName

/**
 * API response wrapper for subtitle lists.
 */
data class SubtitleResponse(
    @SerializedName("subtitles")
    val subtitles: List<Subtitle> = emptyList()
)
