/*
 * Product entry whose price and title are nullable and may be absent.
 */
package com.talvinex.hegemonlauncher.billing

data class SubscriptionProduct(
    val productId: String,
    val formattedPrice: String?,
    val title: String?,
)
