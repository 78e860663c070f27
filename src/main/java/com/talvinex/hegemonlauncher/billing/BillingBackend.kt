/*
 * Connects the app's billing calls to a web account instead of a store. Account API and session
 * calls run on a background coroutine scope, and each result is handed back on the main thread.
 * Purchases translate store product ids into account plan ids, and the product query maps account
 * plans back to product ids. Session updates and errors reach the listener through the lambdas
 * passed when the session is built. After dispose cancels the scope, later launches on it never
 * start, so their callbacks never run.
 */
package com.talvinex.hegemonlauncher.billing

import android.app.Activity
import android.content.Context
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Billing backend backed by a web account: plans and prices are fetched from
 * the account API, purchases and entitlements go through the account session.
 */
class BillingBackend(
    context: Context,
    private val listener: BillingBackendListener
) {
    /**
     * SupervisorJob keeps one failed query from cancelling the others that run on the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val api = WebAccountApi()
    private val session = WebAccountSession(
        WebAccountStore(context.applicationContext),
        api,
        { subscription, lifetime -> listener.onBackendUpdated(subscription, lifetime) },
        { listener.onError() },
        null
    )

    var trialSupported: Boolean = false
        private set

    fun isTrialSupported(): Boolean = trialSupported

    fun notifyBillingReady() {
        listener.onSignedOut()
    }

    /**
     * The session is hidden before the scope is cancelled, so no further work is launched from it.
     */
    fun dispose() {
        session.hide()
        scope.cancel()
    }

    fun launchPurchase(activity: Activity, productId: String) {
        // Store product ids map to the account API's plan ids; pass products carry theirs after the prefix
        val plan = when (productId) {
            BillingManager.monthlyProductId -> "1"
            BillingManager.prepay6MonthsProductId -> "6"
            BillingManager.prepay2YearsProductId -> "12"
            BillingManager.lifetimeProductId -> "lifetime"
            else -> {
                // removePrefix returns the same string when the prefix is absent, so a changed
                // value marks a pass: "pass:30" gives plan "30", while an unknown id such as "abc"
                // gives a null plan.
                val stripped = productId.removePrefix(PASS_PREFIX)
                if (stripped != productId) stripped else null
            }
        }
        session.begin(plan)
    }

    fun queryActiveSubscription(callback: (SubscriptionQueryResult) -> Unit) {
        scope.launch {
            val result = when (val status = session.status()) {
                is WebAccountSession.Status.Active ->
                    SubscriptionQueryResult.Success(status.subscription, null)
                // The session status carries no purchase time, so the current time stands in as
                // the lifetime timestamp.
                WebAccountSession.Status.Lifetime ->
                    SubscriptionQueryResult.Success(null, StoreLifetime(
                        StoreLifetime.State.PURCHASED,
                        System.currentTimeMillis()
                    ))
                WebAccountSession.Status.Inactive ->
                    SubscriptionQueryResult.Success(null, null)
                is WebAccountSession.Status.Failed ->
                    SubscriptionQueryResult.Failure(status.message)
            }
            // The query runs on IO, but the callback is always invoked on the main thread.
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    fun queryProducts(callback: (Map<String, SubscriptionProduct>) -> Unit) {
        scope.launch {
            // LinkedHashMap keeps the products in the order the API returned the plans.
            val map = LinkedHashMap<String, SubscriptionProduct>()
            // Romanian labels are chosen only when the device language is "ro".
            val withTl = Locale.getDefault().language == "ro"
            val plans = api.plans()
            for (plan in plans) {
                // A blank price becomes null rather than an empty string.
                val price = plan.price.ifBlank { null }
                // Plans with a day count are passes, listed under their own prefixed id
                if (plan.days > 0) {
                    // The title falls back from the Romanian label to the default label, then to
                    // the raw plan id if both are blank.
                    var title = if (withTl && !plan.labelRo.isBlank()) plan.labelRo else plan.label
                    if (title.isBlank()) {
                        title = plan.plan
                    }
                    val passId = PASS_PREFIX + plan.plan
                    map[passId] = SubscriptionProduct(passId, price, title)
                    continue
                }
                // A plan without days whose id is not one of the four known ids is skipped, so it
                // never appears in the map.
                val productId = when (plan.plan) {
                    "1" -> BillingManager.monthlyProductId
                    "6" -> BillingManager.prepay6MonthsProductId
                    "12" -> BillingManager.prepay2YearsProductId
                    "lifetime" -> BillingManager.lifetimeProductId
                    else -> null
                } ?: continue
                map[productId] = SubscriptionProduct(productId, price, null)
            }
            withContext(Dispatchers.Main) { callback(map) }
        }
    }

    private companion object {
        const val PASS_PREFIX = "pass:"
    }
}
