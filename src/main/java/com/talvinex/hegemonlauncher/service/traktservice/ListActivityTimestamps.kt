package com.talvinex.hegemonlauncher.service.traktservice

// Property names are the JSON keys.
data class ListActivityTimestamps(
    val liked_at: String? = null,
    val updated_at: String? = null,
    val commented_at: String? = null
)
