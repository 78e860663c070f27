package com.talvinex.hegemonlauncher.ui.premium

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** The Activity behind [context], unwrapping ContextWrappers; null when there is none. */
fun findActivity(context: Context): Activity? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/** Shown in place of a page that needs the lifetime plan: title, message and a purchase button. */
@Composable
fun premiumPromptInlineContent(
    billingManager: BillingManager,
    title: String,
    message: String,
    // A settings page gives its own entry id (the menu's RIGHT target) and the menu row to go back to.
    focusId: String = "premium_prompt_inline_buy",
    backId: String? = null,
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(title, color = Pal.text, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
        Text(message, color = Pal.textSecondary, fontSize = 16.sp)
        Text(
            stringResource(R.string.premium_choose_lifetime),
            color = Pal.text,
            fontSize = 18.sp,
            modifier = Modifier
                .tvFocusable(
                    focusId,
                    "premium_prompt_inline_area",
                    navigationRules = backId?.let { mapOf(NavigationDirection.LEFT to it) } ?: emptyMap(),
                    onActivate = {
                        // Without an Activity nothing is launched.
                        findActivity(context)?.let {
                            billingManager.launchPurchase(it, BillingManager.lifetimeProductId, false)
                        }
                    }
                )
                .padding(horizontal = 24.dp, vertical = 12.dp)
        )
    }
}
