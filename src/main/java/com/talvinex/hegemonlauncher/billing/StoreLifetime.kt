/*
 * Holds a one-time Play lifetime purchase for the site refresh.
 */
package com.talvinex.hegemonlauncher.billing

/** Play-lifetime (one-time). Передаётся в [SiteEntitlement.refresh]. */
data class StoreLifetime(
    val state: State,
    val purchaseTimeMillis: Long,
    val purchaseToken: String = "",
) {
    /**
     * Refresh sends only a PURCHASED lifetime with a non-blank token.
     */
    enum class State { PURCHASED, PENDING }
}
