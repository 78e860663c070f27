/*
 * Asks the billing manager to check the subscription now, from a coroutine.
 */
package com.talvinex.hegemonlauncher.ui

internal suspend fun MainActivity.checkBillingSubscription() {
    billingManager.checkSubscriptionNow()
}
