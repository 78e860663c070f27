package com.talvinex.hegemonlauncher.model

/**
 * Represents watch providers for different availability types
 */
data class WatchProviders(
    val id: String,
    val link: String = "",
    val flatrate: List<WatchProvider> = emptyList(), // Subscription streaming
    val rent: List<WatchProvider> = emptyList(), // Rent
    val buy: List<WatchProvider> = emptyList() // Buy
)
