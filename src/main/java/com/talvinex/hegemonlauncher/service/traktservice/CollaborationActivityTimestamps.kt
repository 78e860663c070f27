package com.talvinex.hegemonlauncher.service.traktservice

// Property names are the JSON keys.
data class CollaborationActivityTimestamps(
    val updated_at: String? = null
)
