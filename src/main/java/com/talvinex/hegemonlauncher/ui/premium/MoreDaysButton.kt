/*
 * Draws a TV button for requesting more trial days. Activation goes through tvFocusable's
 * onActivate, which invokes a BillingManagerAction built with code 4. The Button's own onClick is
 * an empty remembered lambda, so presses take effect only through the focus modifier.
 */
package com.talvinex.hegemonlauncher.ui.premium

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ButtonDefaults

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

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

import androidx.compose.ui.text.font.FontWeight

/** Button offering additional trial days; the click is handled by the focus wrapper. */
@Composable
fun moreDaysButton(
    billingManager: BillingManager,
    focusId: String,
    areaId: String,
    requester: Map<NavigationDirection, String>,
    modifier: Modifier = Modifier,
) {
    // The size limits are appended after the caller's modifier: at least 280dp wide and exactly
    // 52dp tall.
    val sized = modifier.widthIn(min = 280.dp).height(52.dp)
    // Keyed on billingManager, so recompositions reuse one action until the manager changes.
    val onClick = remember(billingManager) { BillingManagerAction(billingManager, 4) }
    // The container is the palette's secondary color at 15% alpha, and the label uses Pal.content.
    Button(
        onClick = remember { {} },
        modifier = sized.tvFocusable(focusId, areaId, 0, requester, onActivate = { onClick.invoke() }, shape = Shp.button),
        shape = Shp.button,
        colors = ButtonDefaults.buttonColors(
            Pal.withPaletteSecondaryAlpha(0.15f), Pal.content,
        ),
    ) {
        Text(text = stringResource(R.string.trial_more_days), fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
