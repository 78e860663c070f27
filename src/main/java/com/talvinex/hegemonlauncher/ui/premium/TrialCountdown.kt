/*
 * Renders a trial-only promo ribbon whose day count comes from the billing manager's observed
 * state and a clock refreshed once a minute. The composable returns before drawing anything unless
 * a manager exists, its status is TRIAL, the trial end time is positive and not yet passed. The
 * ribbon holds a days-left label and two buttons that register focus ids, navigation rules and
 * activation handlers through tvFocusable, so their onClick stays empty. Every label goes through
 * ButtonLabel, which shrinks its font one sp per layout pass until the text fits or reaches its
 * minimum.
 */
package com.talvinex.hegemonlauncher.ui.premium

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassContrast
import com.talvinex.hegemonlauncher.ui.glass.rememberGlassContrast
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import kotlinx.coroutines.delay

/**
 * One day in milliseconds (86,400,000), used as the divisor for the rounded-up day count.
 */
private const val DAY_MS = 24L * 60 * 60 * 1000

// Stable focus ids of the ribbon's buttons.
internal const val TRIAL_MORE_DAYS_FOCUS_ID = "trial_more_days_button"
/**
 * Focus id of the get-access button; the more-days button names it as its RIGHT target.
 */
internal const val TRIAL_LIFETIME_FOCUS_ID = "trial_lifetime_button"

/**
 * Shared by both buttons so they stay the same height.
 */
private val ButtonHeight = 44.dp

// A thin promo ribbon shown only while the user is on a free trial: live "N days left" plus two
// compact CTAs. DPAD_LEFT from the more-days button goes to the settings item at [index],
// DPAD_DOWN from either button goes to [downTargetId].
@Composable
fun TrialCountdown(
    billingManager: BillingManager?,
    areaId: String,
    index: Int,
    downTargetId: String,
    modifier: Modifier = Modifier
) {
    // Each early return draws nothing, and any effect below it leaves composition with it.
    if (billingManager == null) return
    // Collecting as state makes a status or end-time change recompose the ribbon.
    val billingState by billingManager.billingState.collectAsState()
    if (billingState.status != BillingManager.SubscriptionStatus.TRIAL) return
    val endsAt = billingState.trialEndsAtMs
    // A non-positive end time hides the ribbon instead of producing a countdown.
    if (endsAt <= 0L) return

    // Tick now (minute resolution) so the countdown stays live without hammering recompositions
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    // Keyed on endsAt, so a new trial end restarts the loop; the first refresh comes one minute
    // after the initial remembered value.
    LaunchedEffect(endsAt) {
        while (true) {
            delay(60_000L)
            now = System.currentTimeMillis()
        }
    }

    // Based on the last tick, so this can lag real time by up to a minute.
    val remainingMs = endsAt - now
    // After expiry the ribbon vanishes on the next tick, which also cancels the ticking effect.
    // Example: 1.5 days left is 129,600,000 ms, and (129,600,000 + 86,399,999) / 86,400,000 gives
    // 2 days.
    if (remainingMs <= 0) return
    // "Days left" rounds up so it reads 1 on the final partial day rather than 0
    val daysLeft = ((remainingMs + DAY_MS - 1) / DAY_MS).toInt()

    val context = LocalContext.current
    val getAccessLabel = stringResource(R.string.trial_get_access)
    val moreDaysLabel = stringResource(R.string.trial_more_days)
    val daysContrast = rememberGlassContrast()
    val moreContrast = rememberGlassContrast()
    val lifetimeContrast = rememberGlassContrast()
    // LEFT target for the more-days button, built from the settings index; for example, index 3
    // gives "app_settings_menu_item_3".
    val settingsMenuFallback = "app_settings_menu_item_$index"
    // The computed day count is passed as the format argument of the string resource.
    val daysLeftText = stringResource(R.string.trial_days_left, daysLeft)

    // Row weights 1.1 : 1.0 : 1.4 make the get-access button the widest element.
    Row(
        modifier = Modifier
            .then(modifier)
            .fillMaxWidth()
            .background(Pal.withPaletteSecondaryAlpha(0.1f), Shp.panel)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The days label is not focusable, so the focus rules only link the two buttons.
        ButtonLabel(
            text = daysLeftText,
            fontSize = 16.sp,
            minFontSize = 11.sp,
            color = daysContrast.resolveTextColor(Pal.accent),
            fontWeight = FontWeight.Medium,
            modifier = Modifier.weight(1.1f).glassContrast(daysContrast)
        )

        // More days first (left), get-access last (right). Clicks are handled by tvFocusable.
        Button(
            onClick = {},
            modifier = Modifier
                .weight(1f)
                .height(ButtonHeight)
                .glassContrast(moreContrast)
                .tvFocusable(
                    focusId = TRIAL_MORE_DAYS_FOCUS_ID,
                    areaId = areaId,
                    priority = 0,
                    navigationRules = mapOf(NavigationDirection.DOWN to downTargetId, NavigationDirection.LEFT to settingsMenuFallback, NavigationDirection.RIGHT to TRIAL_LIFETIME_FOCUS_ID),
                    onActivate = { billingManager.refreshWebAccount() },
                    shape = Shp.button
                ),
            shape = Shp.button,
            colors = ButtonDefaults.buttonColors(Pal.accent.copy(alpha = 0.15f), Pal.accent),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
        ) {
            // This label may shrink to 10 sp, one step below the days label's 11 sp floor.
            ButtonLabel(
                text = moreDaysLabel,
                fontSize = 16.sp,
                minFontSize = 10.sp,
                color = moreContrast.resolveTextColor(Pal.accent),
                fontWeight = FontWeight.Bold
            )
        }

        // The get-access button sets DOWN and LEFT rules only. On activation it launches the
        // lifetime purchase with false as the third argument, and nothing is launched when
        // findActivity returns null.
        Button(
            onClick = {},
            modifier = Modifier
                .weight(1.4f)
                .height(ButtonHeight)
                .glassContrast(lifetimeContrast)
                .tvFocusable(
                    focusId = TRIAL_LIFETIME_FOCUS_ID,
                    areaId = areaId,
                    priority = 0,
                    navigationRules = mapOf(NavigationDirection.DOWN to downTargetId, NavigationDirection.LEFT to TRIAL_MORE_DAYS_FOCUS_ID),
                    onActivate = { findActivity(context)?.let { billingManager.launchPurchase(it, BillingManager.lifetimeProductId, false) } },
                    shape = Shp.button
                ),
            shape = Shp.button,
            colors = ButtonDefaults.buttonColors(Pal.accent.copy(alpha = 0.15f), Pal.accent),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
        ) {
            // Shrinks independently of the other labels because each ButtonLabel keeps its own
            // size state.
            ButtonLabel(
                text = getAccessLabel,
                fontSize = 16.sp,
                minFontSize = 10.sp,
                color = lifetimeContrast.resolveTextColor(Pal.accent),
                fontWeight = FontWeight.Bold
            )
        }
    }
}

// Single-line label that steps its font size down toward minFontSize while it doesn't fit.
@Composable
fun ButtonLabel(
    text: String,
    fontSize: TextUnit,
    minFontSize: TextUnit,
    color: Color,
    fontWeight: FontWeight,
    modifier: Modifier = Modifier
) {
    // Keyed on text, so new text, such as a changed day count, starts again from the full
    // fontSize.
    var currentSize by remember(text) { mutableStateOf(fontSize) }
    // Clipping, no soft wrap and a single line make width overflow the only signal that drives
    // shrinking.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = currentSize,
        fontWeight = fontWeight,
        overflow = TextOverflow.Clip,
        softWrap = false,
        maxLines = 1,
        onTextLayout = { result ->
            if (result.didOverflowWidth && currentSize.value > minFontSize.value) {
                // Each change to the size state triggers a new layout, so the loop continues step
                // by step. For example, an overflowing 16 sp label tries 15, then 14, and so on,
                // stopping once it fits or reaches minFontSize.
                currentSize = (currentSize.value - 1f).coerceAtLeast(minFontSize.value).sp
            }
        }
    )
}
