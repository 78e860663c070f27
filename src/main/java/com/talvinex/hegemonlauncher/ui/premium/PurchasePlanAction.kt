package com.talvinex.hegemonlauncher.ui.premium

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.talvinex.hegemonlauncher.billing.BillingManager

/** Launches the billing flow for the given plan, running the callback first when requested. */
class PurchasePlanAction(
    private val plan: PlanEntry,
    private val context: Context,
    private val runCallback: Boolean,
    private val callback: () -> Unit,
    private val billingManager: BillingManager
) : () -> Unit {
    override fun invoke() {
        // Billing needs an Activity, so unwrap the ContextWrapper chain until one is found.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
            .filterIsInstance<Activity>().firstOrNull()
        // If the context chain holds no Activity, nothing happens, and the callback does not run
        // either.
        if (activity != null) {
            // The callback runs before the purchase flow is launched.
            if (runCallback) callback()
            if(plan.productId == BillingManager.lifetimeProductId) {
                billingManager.launchPurchase(activity, BillingManager.lifetimeProductId)
            } else {
                billingManager.launchPurchase(activity, plan.productId)
            }

        }
    }
}
