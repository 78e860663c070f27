/*
 * Draws the full-screen subscription gate. It collects BillingManager's status and
 * purchase-cancelled flows and fixes the first status other than UNKNOWN as the one that picks the
 * screen. It calls onValidationComplete once access is granted. Each screen's button sets a
 * clicked flag and launches a purchase; that flag then swaps in a spinner, runs ten one-second
 * refreshes and arms a check of the live status. Pressing back and D-pad up within 1200 ms of each
 * other stores a reviewer mode and marks billing active. A stored reviewer mode skips the gate on
 * later compositions.
 */
package com.talvinex.hegemonlauncher.ui.system

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.RowScope

/**
 * Draws one row with a bullet glyph and wrapping text. Top alignment keeps the bullet beside the
 * first line when the text spans several lines.
 */
@Composable
fun showBulletPoint(text: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        Text("•", color = Pal.withPaletteSecondaryAlpha(0.8f), fontSize = 14.sp, modifier = Modifier.padding(top = 1.dp, end = 10.dp))
        Text(text, color = Pal.textColor.copy(alpha = 0.8f), fontSize = 14.sp, lineHeight = 18.sp)
    }
}

/**
 * Expired or not-subscribed screen with a title, a message and a single button. The callback
 * parameter only runs when the button is clicked; SystemValidationOverlay passes a purchase
 * starter here, not a completion.
 */
@Composable
fun showExpiredContent(onValidationComplete: () -> Unit) {
    val buttonFocusRequester = remember { FocusRequester() }
    val hasClickedButton = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Focus is requested on the button 300 ms after the screen enters composition. A failed
        // request throws and is swallowed, so the screen still shows, just without a focused
        // button.
        delay(300)
        try { buttonFocusRequester.requestFocus() } catch (_: Exception) {}
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(Modifier.fillMaxWidth(0.7f).padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.billing_expired_title), color = Pal.textColor, fontSize = 40.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(24.dp))
            Text(stringResource(R.string.billing_expired_message), color = Pal.textColor.copy(alpha = 0.85f), fontSize = 18.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(48.dp))
            Button(
                onClick = { onValidationComplete() },
                modifier = Modifier.fillMaxWidth(0.7f).height(60.dp).focusRequester(buttonFocusRequester)
                    .onFocusChanged { hasClickedButton.value = it.isFocused },
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = Pal.textColor)
            ) { Text("Subscribe") }
        }
    }
}

/**
 * First-launch screen: a vertically scrollable column with the title, four bullet points, the
 * trial and price text and a Start trial button. It uses the same delayed focus request as the
 * other screens.
 */
@Composable
fun showFirstLaunchContent(onValidationComplete: () -> Unit) {
    val buttonFocusRequester = remember { FocusRequester() }
    val hasClickedButton = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(300)
        try { buttonFocusRequester.requestFocus() } catch (_: Exception) {}
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            Modifier.fillMaxWidth(0.65f).verticalScroll(rememberScrollState()).padding(horizontal = 30.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.billing_title), color = Pal.textColor, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.billing_subtitle), color = Pal.textColor.copy(alpha = 0.9f), fontSize = 16.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(20.dp))
            Text(stringResource(R.string.billing_what_to_know), color = Pal.textColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Start, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(10.dp))
            Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                showBulletPoint(stringResource(R.string.billing_point_1))
                showBulletPoint(stringResource(R.string.billing_point_2))
                showBulletPoint(stringResource(R.string.billing_point_3))
                showBulletPoint(stringResource(R.string.billing_point_4))
            }
            Spacer(Modifier.height(18.dp))
            Text(stringResource(R.string.billing_support_text), color = Pal.textColor.copy(alpha = 0.85f), fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(22.dp))
            Text(stringResource(R.string.billing_trial_period), color = Pal.textColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(6.dp))
            Text(stringResource(R.string.billing_monthly_price), color = Pal.textColor.copy(alpha = 0.8f), fontSize = 15.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(28.dp))
            Button(
                onClick = { onValidationComplete() },
                modifier = Modifier.fillMaxWidth(0.65f).height(55.dp).focusRequester(buttonFocusRequester)
                    .onFocusChanged { hasClickedButton.value = it.isFocused },
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent, contentColor = Pal.textColor)
            ) { Text("Start trial") }
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.billing_thank_you), color = Pal.textColor.copy(alpha = 0.7f), fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}

/**
 * Grace-period screen. The palette accent colours the title and fills the button; otherwise it
 * follows the first-launch layout and uses the same delayed focus request.
 */
@Composable
fun showGracePeriodContent(onValidationComplete: () -> Unit) {
    val buttonFocusRequester = remember { FocusRequester() }
    val hasClickedButton = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(300)
        try { buttonFocusRequester.requestFocus() } catch (_: Exception) {}
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            Modifier.fillMaxWidth(0.65f).verticalScroll(rememberScrollState()).padding(horizontal = 30.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.billing_grace_period_title), color = SkinHolder.currentPalette.accent, fontSize = 28.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.billing_grace_period_subtitle), color = Pal.textColor.copy(alpha = 0.9f), fontSize = 16.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(20.dp))
            Text(stringResource(R.string.billing_grace_period_explanation), color = Pal.textColor.copy(alpha = 0.85f), fontSize = 14.sp, textAlign = TextAlign.Center, lineHeight = 20.sp)
            Spacer(Modifier.height(28.dp))
            Button(
                onClick = { onValidationComplete() },
                modifier = Modifier.fillMaxWidth(0.65f).height(55.dp).focusRequester(buttonFocusRequester)
                    .onFocusChanged { hasClickedButton.value = it.isFocused },
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(containerColor = SkinHolder.currentPalette.accent, contentColor = Pal.textColor)
            ) { Text("Renew") }
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.billing_grace_period_help), color = Pal.textColor.copy(alpha = 0.7f), fontSize = 12.sp, textAlign = TextAlign.Center)
        }
    }
}

/**
 * The purchase callbacks below cast LocalContext to Activity outside any try block, so this
 * composable has to run where the local context is an Activity.
 */
@Composable
fun SystemValidationOverlay(billingManager: BillingManager, onValidationComplete: () -> Unit) {
    val context = LocalContext.current
    // Keyed on context, so a new storage helper is created only when the context changes, not on
    // every recomposition.
    val secureStorage = remember(context) { SecureStorage(context) }

    // Set when a purchase button is pressed. It swaps the content for a spinner, starts the
    // refresh loop and arms the access check below.
    val hasClickedButton = remember { mutableStateOf(false) }
    // Collect status flows with Compose collectors
    val currentStatus = billingManager.subscriptionStatus.collectAsState()
    val purchaseCancelled = billingManager.purchaseCancelled.collectAsState()
    // Stays null until a status other than UNKNOWN arrives and is not reassigned after that. Later
    // status changes therefore never switch the screen that is shown.
    val initialStatus = remember { mutableStateOf<BillingManager.SubscriptionStatus?>(null) }

    val isBackKeyPressed = remember { mutableStateOf(false) }
    // Time of the latest key-down for each key. A value of 0 means the key has not been pressed,
    // and the window check below treats it as not pressed.
    val lastBackDownMs = remember { mutableStateOf(0L) }
    // Both key-downs must lie within this many milliseconds of the current key event for the
    // reviewer combination to fire.
    val bypassWindowMs: Long = 1200

    val isDPadUpKeyPressed = remember { mutableStateOf(false) }
    val lastDpadUpDownMs = remember { mutableStateOf(0L) }
    // The key handler only sets this flag; the effect keyed on it calls onValidationComplete and
    // then clears it.
    val reviewerModeJustSet = remember { mutableStateOf(false) }

    // When the user cancels the purchase flow, the clicked flag is cleared so the content screen
    // comes back, and BillingManager is asked to reset its cancel flag.
    LaunchedEffect(purchaseCancelled.value) {
        if (purchaseCancelled.value) {
            hasClickedButton.value = false
            billingManager.resetPurchaseCancelled()
        }
    }

    // Reviewer mode was enabled earlier: skip the overlay
    if (secureStorage.isReviewerMode()) {
        LaunchedEffect(Unit) {
            onValidationComplete()
        }
        return
    }

    // Reactive effects for side-effects (callbacks, polling, etc.)
    LaunchedEffect(reviewerModeJustSet.value) {
        if (reviewerModeJustSet.value) {
            onValidationComplete()
            reviewerModeJustSet.value = false
        }
    }

    // Remember the first known status; it decides which content is shown
    LaunchedEffect(currentStatus.value) {
        // UNKNOWN is skipped, so a loading status never fixes the screen. For example, UNKNOWN
        // followed by EXPIRED stores EXPIRED, and a later ACTIVE leaves it EXPIRED. On
        // FIRST_LAUNCH it also writes watch_next_overlay_pending = true into app_prefs; a failed
        // cast or write is only logged.
        if (initialStatus.value == null && currentStatus.value != BillingManager.SubscriptionStatus.UNKNOWN) {
            initialStatus.value = currentStatus.value
            try {
                if (currentStatus.value == BillingManager.SubscriptionStatus.FIRST_LAUNCH) {
                    (context as Activity).profilePrefs("app_prefs").edit().putBoolean("watch_next_overlay_pending", true).apply()
                }
            } catch (e: Exception) {
                AppLogger.e("SystemValidationOverlay", "Failed to set overlay flag: ${e.message}")
            }
        }
    }

    // Keyed on both values, so it runs again on every status change while the button is marked
    // clicked. ACTIVE, TRIAL or CANCELLED completes validation; any other status leaves the
    // spinner showing.
    LaunchedEffect(hasClickedButton.value, currentStatus.value) {
        if (hasClickedButton.value) {
            // only continue for statuses that grant access
            when (currentStatus.value) {
                BillingManager.SubscriptionStatus.ACTIVE,
                BillingManager.SubscriptionStatus.TRIAL,
                BillingManager.SubscriptionStatus.CANCELLED -> onValidationComplete()
                else -> {}
            }
        }
    }

    LaunchedEffect(hasClickedButton.value) {
        if (hasClickedButton.value) {
            // Polls ten times, once per second, for about ten seconds in all. The effect is keyed
            // on the clicked flag, so clearing that flag, for example after a cancelled purchase,
            // cancels the remaining polls.
            repeat(10) {
                delay(1000)
                billingManager.refreshStatus()
            }
        }
    }

    // The first known status already grants access
    when (initialStatus.value) {
        // initialStatus is fixed once, so a user whose first known status is ACTIVE, TRIAL or
        // CANCELLED never sees a screen. The return also skips creating the key handler and the
        // UI.
        BillingManager.SubscriptionStatus.ACTIVE,
        BillingManager.SubscriptionStatus.TRIAL,
        BillingManager.SubscriptionStatus.CANCELLED -> {
            LaunchedEffect(Unit) {
                onValidationComplete()
            }
            return
        }
        else -> {}
    }

    // Key handler: record DOWN timestamps and detect simultaneous action
    val handleBypassKey: (KeyEvent) -> Boolean = remember(secureStorage, billingManager) {
        { keyEvent ->
            val keyCode = keyEvent.key.nativeKeyCode
            // Both down and up events update the pressed flags, but only down events update a
            // timestamp. The window test below uses only the timestamps, so releasing a key does
            // not cancel the combination.
            val now = System.currentTimeMillis()

            when (keyCode) {
                android.view.KeyEvent.KEYCODE_BACK -> {
                    val isDown = keyEvent.type == KeyEventType.KeyDown
                    isBackKeyPressed.value = isDown
                    if (isDown) lastBackDownMs.value = now
                }
                android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                    val isDown = keyEvent.type == KeyEventType.KeyDown
                    isDPadUpKeyPressed.value = isDown
                    if (isDown) lastDpadUpDownMs.value = now
                }
            }

            // Example: back goes down at t=5000 and D-pad up at t=5800. On the second event the
            // ages are 800 and 0 ms, both within 1200, so reviewer mode is set. If the second
            // press came at t=6300, back would be 1300 ms old and nothing would happen.
            val withinBack = (now - lastBackDownMs.value).let { it <= bypassWindowMs && lastBackDownMs.value > 0 }
            val withinDpad = (now - lastDpadUpDownMs.value).let { it <= bypassWindowMs && lastDpadUpDownMs.value > 0 }
            // Returning true consumes the event that completed the combination. Every other event
            // returns false and is passed on.
            if (withinBack && withinDpad) {
                try {
                    secureStorage.setReviewerMode(true)
                    billingManager.markActive()
                } catch (e: Exception) {
                    AppLogger.e("SystemValidationOverlay", "Failed to activate reviewer mode: ${e.message}")
                }
                // Set even when the storage write or markActive fails, so validation still
                // completes for this session.
                reviewerModeJustSet.value = true
                true
            } else {
                false
            }
        }
    }

    // The box fills the screen with the palette background and receives key events that bubble up
    // from the focused button.
    Box(
        modifier = Modifier.fillMaxSize().background(Pal.background).onKeyEvent(handleBypassKey),
        contentAlignment = Alignment.Center
    ) {
        if (hasClickedButton.value) {
            Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(color = Pal.textColor)
                Spacer(Modifier.height(16.dp))
                Text("Verifying subscription...", color = Pal.textColor, fontSize = 16.sp)
            }
        } else
        {
            // Only the first known status picks the screen. GRACE_PERIOD shares a branch with
            // EXPIRED and NOT_SUBSCRIBED and is split out inside it. Any other value, including
            // null while the status is UNKNOWN, shows a bare spinner.
            when (initialStatus.value) {
                // Each screen's callback sets the clicked flag before launching the purchase, so
                // the spinner replaces the screen while the billing flow is open.
                BillingManager.SubscriptionStatus.FIRST_LAUNCH -> showFirstLaunchContent {
                    hasClickedButton.value = true
                    billingManager.launchPurchase(context as Activity)
                }
                BillingManager.SubscriptionStatus.EXPIRED,
                BillingManager.SubscriptionStatus.NOT_SUBSCRIBED,
                BillingManager.SubscriptionStatus.GRACE_PERIOD -> {
                    if (initialStatus.value == BillingManager.SubscriptionStatus.GRACE_PERIOD) {
                        showGracePeriodContent {
                            hasClickedButton.value = true
                            billingManager.launchPurchase(context as Activity)
                        }
                    } else {
                        showExpiredContent {
                            hasClickedButton.value = true
                            billingManager.launchPurchase(context as Activity)
                        }
                    }
                }
                else -> { CircularProgressIndicator(color = Pal.textColor) }
            }
        }
    }
}

/**
 * Bold label content for a Button's RowScope slot, taking its text from a string resource. The
 * renew label below uses 20 sp; the others use 18 sp.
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
