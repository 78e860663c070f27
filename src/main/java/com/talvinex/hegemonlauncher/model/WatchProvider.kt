package com.talvinex.hegemonlauncher.model

/**
 * Represents a single watch provider (streaming service)
 */
data class WatchProvider(
    val providerId: Int,
    val providerName: String,
    val logoPath: String,
    val displayPriority: Int,
    val deepLink: String? = null
)
