/*
 * Builds the content of a subscribe button from a monthly price: a horizontally centered column
 * with a large bold subscribe-now label above a smaller price line. Each call returns a new lambda
 * that captures the given price, for use as a RowScope content block.
 */
package com.talvinex.hegemonlauncher.ui.screens.subscription

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R

internal fun SubscriptionExpiredButtonContent(monthlyPrice: String): @Composable RowScope.() -> Unit = {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The explicit 24sp size and bold weight take precedence over the matching values in
        // titleLarge.
        Text(
            text = stringResource(R.string.subscription_subscribe_now),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )

        // monthlyPrice fills the resource's format argument as given, and 16sp overrides
        // bodyMedium's size.
        Text(
            text = stringResource(
                R.string.subscription_price_monthly,
                monthlyPrice
            ),
            fontSize = 16.sp,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
