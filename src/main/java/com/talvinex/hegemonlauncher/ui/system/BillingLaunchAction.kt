package com.talvinex.hegemonlauncher.ui.system

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.billing.BillingManager

/** Click action that marks the purchase as started and opens the billing flow on the hosting activity. */
fun billingLaunchAction(
    billingManager: BillingManager,
    context: Context,
    purchaseStarted: MutableState<Boolean>,
    isSubscription: Boolean,
): () -> Unit = {
    purchaseStarted.value = true
    billingManager.launchPurchase(
        context as Activity,
        if (isSubscription) BillingManager.monthlyProductId else BillingManager.lifetimeProductId,
    )
}
