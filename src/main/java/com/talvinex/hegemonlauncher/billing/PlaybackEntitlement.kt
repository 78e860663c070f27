/*
 * Compose gate that decides whether playback is allowed. It walks the context wrapper chain to
 * find MainActivity and read its billingManager, then grants access if reviewer mode is on in
 * SecureStorage or the collected billing status is one of the entitled values.
 */
package com.talvinex.hegemonlauncher.billing

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.SecureStorage

/**
 * Игровой гейт: true, если включён режим ревьюера или статус подписки ACTIVE/TRIAL/CANCELLED.
 * Если BillingManager недоступен (нет MainActivity или он ещё не создан) — true.
 */
@Composable
fun hasPlaybackEntitlement(): Boolean {
    val context = LocalContext.current
    // Keyed on context, so the wrapper walk runs once per context and not on every recomposition.
    val billingManager = remember(context) {
        var currentContext: Context = context
        while (currentContext is ContextWrapper) {
            if (currentContext is MainActivity) {
                // billingManager может быть ещё не инициализирован
                return@remember try {
                    currentContext.billingManager
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
            }
            // The loop ends at the first context that is not a ContextWrapper, and the block then
            // yields null.
            currentContext = currentContext.baseContext
        }
        null
    } ?: return true

    // collectAsState makes the caller recompose whenever the billing status changes.
    val billingState by billingManager.billingState.collectAsState()
    val isReviewer = remember(context) {
        // Any storage exception counts as not a reviewer, and the result is cached per context.
        try { SecureStorage.getInstance(context).isReviewerMode() } catch (e: Exception) { false }
    }
    // CANCELLED still counts as entitled, as do ACTIVE and TRIAL.
    val entitled = isReviewer ||
        billingState.status in
            arrayOf(BillingManager.SubscriptionStatus.ACTIVE,
                    BillingManager.SubscriptionStatus.TRIAL,
                    BillingManager.SubscriptionStatus.CANCELLED)
    return entitled
}
