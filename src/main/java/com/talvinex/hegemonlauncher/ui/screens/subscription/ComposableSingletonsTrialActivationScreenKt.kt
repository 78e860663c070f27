/*
 * Holds one private composable lambda wrapping TrialActivationButtonContent, created once on first
 * access to the object.
 */
package com.talvinex.hegemonlauncher.ui.screens.subscription

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsTrialActivationScreenKt {
    private val lambda1: ComposableLambda =
        composableLambdaInstance(-1797989352, false, TrialActivationButtonContent)
}
