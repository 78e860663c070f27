/*
 * Draws a full-size, 95%-opaque panel that registers itself as a TV-focusable target and shows a
 * lock icon, a title, a message and a hint taken from string resources. Its navigation rules keep
 * UP, LEFT and RIGHT on the panel and send DOWN to the caller's firstFocusId. When showMoreDays is
 * set and a billing manager is present, it also adds a moreDaysButton in the same focus area, and
 * UP from that button leads back to the panel.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.premium.moreDaysButton
import com.talvinex.hegemonlauncher.ui.skin.Pal

// Lifetime-required blocker panel of StreamingOverlayWithBlur
@Composable
internal fun StreamingOverlayWithBlurContent(
    firstFocusId: String,
    showMoreDays: Boolean,
    billingManager: BillingManager?
) {
    // Focus id of the panel itself; the panel's UP, LEFT and RIGHT rules and the button's UP rule
    // all point back to it.
    val lockFocusId = "streaming_overlay_subscription_lock_focus"
    // One area id shared by the panel and the more-days button, so both register in the same focus
    // area.
    val lockAreaId = "streaming_overlay_subscription_lock_area"
    // Id of the optional button; its DOWN, LEFT and RIGHT rules point to this same id, so only UP
    // moves focus away from it.
    val moreDaysFocusId = "streaming_overlay_subscription_more_days_focus"
    
    // The 0.95 alpha lets 5% of whatever lies underneath show through, and onFocusChanged does
    // nothing here.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Pal.cardBackground.copy(alpha = 0.95f),
                RectangleShape
            )
            .tvFocusable(
                focusId = lockFocusId,
                areaId = lockAreaId,
                navigationRules = mapOf(
                    NavigationDirection.UP to lockFocusId,
                    NavigationDirection.DOWN to firstFocusId,
                    NavigationDirection.LEFT to lockFocusId,
                    NavigationDirection.RIGHT to lockFocusId
                ),
                onFocusChanged = { },
                showClassicBorder = false
            ),
        contentAlignment = Alignment.Center
    ) {
        // The 16 dp spacing applies between every child, so each 8 dp Spacer below widens its gap
        // to 16 + 8 + 16 = 40 dp.
        Column(
            modifier = Modifier.padding(40.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "🔒", fontSize = 48.sp)
            // From title to hint the sizes step down 28, 16, 14 sp and the alpha steps down 1.0,
            // 0.8, 0.6, ranking the three lines.
            Text(
                text = stringResource(R.string.streaming_lifetime_required_title),
                color = Pal.textPrimary,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(R.string.streaming_lifetime_required_message),
                color = Pal.textPrimary.copy(alpha = 0.8f),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.streaming_lifetime_required_hint),
                color = Pal.textPrimary.copy(alpha = 0.6f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // A null billingManager hides the button even when showMoreDays is true.
            if (showMoreDays && billingManager != null) {
                Spacer(modifier = Modifier.height(8.dp))
                // requester carries the button's navigation rules, in the same direction-to-id
                // form as the panel's navigationRules.
                moreDaysButton(
                    billingManager = billingManager,
                    focusId = moreDaysFocusId,
                    areaId = lockAreaId,
                    requester = mapOf(
                        NavigationDirection.UP to lockFocusId,
                        NavigationDirection.DOWN to moreDaysFocusId,
                        NavigationDirection.LEFT to moreDaysFocusId,
                        NavigationDirection.RIGHT to moreDaysFocusId
                    )
                )
            }
        }
    }
}
