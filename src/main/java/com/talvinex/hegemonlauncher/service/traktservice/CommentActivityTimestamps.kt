package com.talvinex.hegemonlauncher.service.traktservice

// Property names are the JSON keys.
data class CommentActivityTimestamps(
    val liked_at: String? = null,
    val blocked_at: String? = null
)
