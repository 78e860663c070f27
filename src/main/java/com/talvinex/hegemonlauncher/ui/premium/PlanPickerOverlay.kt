package com.talvinex.hegemonlauncher.ui.premium

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.screens.Screen1Back
import com.talvinex.hegemonlauncher.ui.screens.Screen1Features

private const val PLAN_AREA = "overlay_plans_area"

/** Focus id of the plan at [index]; the plans area starts on choiceTag(0). */
fun choiceTag(index: Int) = "plan_picker_$index"

/** Removes the plans focus area when the picker leaves composition. */
class PlanPickerOverlayDispose(private val focusManager: TVFocusManager) : DisposableEffectResult {
    override fun dispose() {
        focusManager.removeArea(PLAN_AREA)
    }
}

/**
 * Plan picker (monthly, six months, two years, lifetime) beside the card of what Premium gives. OK on a plan launches its purchase
 * through [billingManager]; [onPurchased] runs once the billing state turns ACTIVE, Back runs
 * [onDismiss]. Prices come from the store when it answers.
 */
@Composable
fun PlanPickerOverlay(
    visible: Boolean,
    billingManager: BillingManager,
    onDismiss: () -> Unit,
    onPurchased: () -> Unit,
) {
    if (!visible) return
    val context = LocalContext.current
    val billingState by billingManager.billingState.collectAsState()
    var prices by remember { mutableStateOf<Map<String, String>>(emptyMap()) }
    LaunchedEffect(billingManager) { billingManager.queryProductPrices { prices = it } }
    // Only a real ACTIVE status counts as bought; the picker itself never unlocks anything.
    LaunchedEffect(billingState.status) {
        if (billingState.status == BillingManager.SubscriptionStatus.ACTIVE) onPurchased()
    }
    val plans = remember {
        listOf(
            PlanEntry(BillingManager.monthlyProductId, "Monthly", null),
            PlanEntry(BillingManager.prepay6MonthsProductId, "6 months", null),
            PlanEntry(BillingManager.prepay2YearsProductId, "2 years", null),
            PlanEntry(BillingManager.lifetimeProductId, "Lifetime", "One payment"),
        )
    }
    BackHandler(onBack = onDismiss)
    LaunchedEffect(Unit) { TVFocusManager.getInstance().requestFocus(choiceTag(0)) }
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f)), contentAlignment = Alignment.Center) {
        Row(horizontalArrangement = Arrangement.spacedBy(32.dp), verticalAlignment = Alignment.CenterVertically) {
            // The premium screen's card of what Premium gives (ComposableSingletonsPremiumScreenKt).
            Column(Modifier.width(360.dp)) { Screen1Features() }
            Column(Modifier.width(520.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                plans.forEachIndexed { index, plan ->
                    val action = remember(plan) { PurchasePlanAction(plan, context, false, {}, billingManager) }
                    val neighbors = mapOf(NavigationDirection.UP to choiceTag(index - 1), NavigationDirection.DOWN to choiceTag(index + 1))
                    PlanRow(plan.title, prices[plan.productId] ?: "", plan.note ?: "", choiceTag(index), false,
                        if (index > 0) neighbors else neighbors - NavigationDirection.UP, action)
                }
                // Below the plans, the premium screen's back button closes the picker as Back does.
                var backFocused by remember { mutableStateOf(false) }
                Row(Modifier.background(if (backFocused) Color.White.copy(alpha = 0.2f) else Color.Transparent)
                    .tvFocusable(choiceTag(plans.size), PLAN_AREA, navigationRules = mapOf(NavigationDirection.UP to choiceTag(plans.lastIndex)),
                        onFocusChanged = { backFocused = it }, onActivate = onDismiss)
                    .padding(12.dp)) { Screen1Back() }
            }
        }
    }
}

/** One focusable plan: title, price and note; OK runs [onClick]. */
@Composable
fun PlanRow(
    title: String,
    subtitle: String,
    description: String,
    focusId: String,
    isSelected: Boolean,
    neighbors: Map<*, *>?,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    Column(
        Modifier
            .fillMaxWidth()
            .background(if (focused || isSelected) Color.White.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.06f))
            .tvFocusable(focusId, PLAN_AREA, navigationRules = neighbors.orEmpty().entries
                .mapNotNull { (k, v) -> if (k is NavigationDirection && v is String) k to v else null }.toMap(),
                onFocusChanged = { focused = it }, onActivate = onClick)
            .padding(16.dp),
    ) {
        Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        if (subtitle.isNotEmpty()) Text(subtitle, color = Color.White, fontSize = 16.sp)
        if (description.isNotEmpty()) Text(description, color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp)
    }
}
