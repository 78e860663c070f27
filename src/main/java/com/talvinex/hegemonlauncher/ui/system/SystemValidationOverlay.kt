package com.talvinex.hegemonlauncher.ui.system

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R

/**
 * Billing button labels share bold weight and 18 sp. Only the renew label uses 20 sp.
 */
internal val BillingStartTrialButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.billing_start_trial),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

internal val BillingRenewButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.billing_renew),
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Private, so unlike the other billing labels it is usable only within this file.
 */
private val BillingSubscribeNowButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.billing_subscribe_now),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

internal val BillingGracePeriodButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.billing_update_payment),
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
