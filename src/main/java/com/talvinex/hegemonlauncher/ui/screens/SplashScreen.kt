/*
 * Forwards the subscription status to a callback once billing has resolved it to anything other
 * than UNKNOWN.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.util.AppLogger

private const val TAG = "SplashScreen"

// Сообщает о завершении проверки подписки, как только статус известен
internal fun notifyBillingChecked(
    subscriptionStatus: State<BillingManager.SubscriptionStatus>,
    onBillingChecked: (BillingManager.SubscriptionStatus) -> Unit
) {
    // While the status is UNKNOWN nothing happens, so a later call is needed after the state
    // changes; each call with a known status fires the callback again.
    if (subscriptionStatus.value != BillingManager.SubscriptionStatus.UNKNOWN) {
        AppLogger.d(TAG, "Billing check completed: ${subscriptionStatus.value}")
        onBillingChecked(subscriptionStatus.value)
    }
}
