/*
 * Outcome of a store query, split into success and failure.
 */
package com.talvinex.hegemonlauncher.billing

sealed interface SubscriptionQueryResult {
    /**
     * Both purchases are nullable, so either, both or neither may be present.
     */
    data class Success(val subscription: StoreSubscription?, val lifetime: StoreLifetime?) : SubscriptionQueryResult
    data class Failure(val message: String?) : SubscriptionQueryResult
}
