/*
 * Value snapshot of a Play subscription, compared by value as a data class.
 */
package com.talvinex.hegemonlauncher.billing

/** Play-подписка. */
data class StoreSubscription(
    val state: State,
    val purchaseTimeMillis: Long,
    val isAutoRenewing: Boolean,
    val trialEndsAtMs: Long,
) {
    enum class State { PURCHASED, PENDING, UNKNOWN }
}
