package com.talvinex.hegemonlauncher.ui.premium

import C.y0_2

import D9.a_2

import I6.N_2

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.billing.BillingManagerAction
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

import h1.x_2

/** Button offering additional trial days; the click is handled by the focus wrapper. */
@Composable
fun moreDaysButton(
    billingManager: BillingManager,
    focusId: String,
    areaId: String,
    requester: Map<*, *>,
    modifier: Modifier = Modifier,
) {
    val sized = y0_2.g(y0_2.t(modifier, 280f, 0f, 2), 52f)
    // Remembered per billingManager, so a new manager gets a new action instead of one bound to
    // the old manager.
    val onClick = remember(billingManager) { BillingManagerAction(billingManager, 4) }
    // The action passed to tvFocusable is the one bound to billingManager. The Button's own
    // onClick is a separate remembered value.
    Button(
        onClick = remember { ga.p_2(14) },
        modifier = tvFocusable(sized, focusId, areaId, 0, requester, onClick = onClick, shape = Shp.button),
        shape = Shp.button,
        colors = b0.f_2.a(
            Pal.withPaletteSecondaryAlpha(0.15f), Pal.content,
        ),
    ) {
        Text(text = N_2.b(R.string.trial_more_days), fontSize = a_2.c(18), fontWeight = x_2.C)
    }
}
