/*
 * Declares an empty internal object that holds no state or members.
 */
package com.talvinex.hegemonlauncher.ui.screens.subscription

internal object SubscriptionExpiredScreenKt {
}
