/*
 * Shows a full-screen account-linking overlay whose content follows the current value of
 * WebAccount.ui. Hidden shows nothing, and each other state picks one content composable. Those
 * composables share small helpers for titles, body text, QR cards and buttons. Every button
 * reports back through WebAccount.triggerCancel or triggerRetry instead of changing any state
 * here. Because the dialog ignores dismiss requests, it goes away only when WebAccount.ui becomes
 * Hidden again.
 */
package com.talvinex.hegemonlauncher.billing

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.util.QRCodeGenerator

/** Full-screen web-account linking overlay, driven by [WebAccount.ui]. */
@Composable
@Suppress("FunctionName")
fun AccountLinkHost() {
    // collectAsState recomposes this host each time WebAccount.ui emits a new value, so the shown
    // content always tracks the latest state.
    val ui by WebAccount.ui.collectAsState()
    // Returning early means no Dialog exists at all while the state is Hidden. Any other state
    // composes it, and a later switch back to Hidden removes it.
    if (ui is WebAccountUi.Hidden) return
    // The empty onDismissRequest makes back presses and taps outside do nothing, so the buttons
    // below and WebAccount's own state are the only ways out.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            usePlatformDefaultWidth = false,        // full-screen card, not a sized dialog
            decorFitsSystemWindows = true,          // honour the status/nav bar insets
        ),
    ) {
        // The near-opaque black backdrop fills the whole window and centres the content column
        // over it.
        Box(Modifier.fillMaxSize().background(Color(0xF2000000)), contentAlignment = Alignment.Center) {
            // The column takes 82% of the dialog width, and every content composable below lays
            // out inside it.
            Column(
                Modifier.fillMaxWidth(0.82f).padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The Hidden branch cannot be reached here because of the early return above. It
                // only keeps every listed state covered.
                when (val s = ui) {
                    is WebAccountUi.Hidden -> Unit
                    is WebAccountUi.Starting -> StartingContent()
                    is WebAccountUi.Code -> CodeContent(s)
                    is WebAccountUi.Payment -> PaymentContent(s)
                    is WebAccountUi.Invite -> InviteContent(s)
                    is WebAccountUi.Failed -> FailedContent(s)
                }
            }
        }
    }
}

@Composable
@Suppress("FunctionName")
private fun TitleText(text: String) {
    Text(
        text,
        color = Color.White,
        fontSize = 38.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
    // The title carries its own trailing 20dp gap, so callers place the body straight after it
    // without adding a spacer.
    Spacer(Modifier.height(20.dp))
}

@Composable
@Suppress("FunctionName")
private fun BodyText(text: String) {
    Text(
        text,
        color = Color(0xCCFFFFFF),
        fontSize = 22.sp,
        textAlign = TextAlign.Center,
        lineHeight = 30.sp,
    )
}

/**
 * QR for [url] on a white rounded card, top-left anchored; draws nothing if the bitmap can't be generated.
 */
@Composable
@Suppress("FunctionName")
private fun QrCodeImage(url: String) {
    // Keying remember on url regenerates the bitmap only when the url changes, not on every
    // recomposition. The first argument evaluates to 560. A null result returns before anything is
    // laid out, so no empty white card appears.
    val qr = remember(url) { QRCodeGenerator.generateQrBitmap(1120 / 2, url)?.asImageBitmap() } ?: return
    // The white rounded card with 14dp padding puts a light border around the code, whatever the
    // overlay behind it.
    Box(Modifier.background(Color.White, RoundedCornerShape(16.dp)).padding(14.dp)) {
        // The bitmap is drawn at 560.dp / 2 = 280dp square.
        Image(
            bitmap = qr,
            contentDescription = null,
            modifier = Modifier.size(560.dp / 2),
        )
    }
}

/**
 * Fixed-size pill button that asks for focus once composed; [primary] uses the filled white style.
 */
@Composable
@Suppress("FunctionName")
private fun ActionButton(label: String, primary: Boolean = false, onClick: () -> Unit) {
    // Each button remembers its own FocusRequester across recompositions.
    val focus = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once when the button first enters composition. runCatching
    // discards any exception requestFocus throws, so a failed focus request never crashes the
    // overlay.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    // The size is fixed at 280 by 56dp so paired buttons line up. Primary buttons are solid white
    // with black text, and the others are translucent white with white text.
    Button(
        onClick = onClick,
        modifier = Modifier.focusRequester(focus).width(280.dp).height(56.dp),
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (primary) Color(0xFFFFFFFF) else Color(0x33FFFFFF),
            contentColor = if (primary) Color.Black else Color.White,
        ),
    ) { Text(label, fontSize = 20.sp, fontWeight = FontWeight.SemiBold) }
}

@Composable
@Suppress("FunctionName")
private fun StartingContent() {
    CircularProgressIndicator(Modifier, color = Color.White)
    Spacer(Modifier.height(20.dp))
    BodyText(stringResource(R.string.web_account_starting))
    Spacer(Modifier.height(32.dp))
    // Cancel does not close the overlay itself. It only signals WebAccount, and the dialog
    // disappears only if ui then turns Hidden.
    ActionButton(stringResource(R.string.web_account_cancel)) { WebAccount.triggerCancel() }
}

@Composable
@Suppress("FunctionName")
private fun CodeContent(code: WebAccountUi.Code) {
    TitleText(stringResource(R.string.web_account_title))
    Row(
        horizontalArrangement = Arrangement.spacedBy(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        QrCodeImage(code.url)
        Column(Modifier.width(520.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The hint string receives the portal host as its format argument.
            BodyText(stringResource(R.string.web_account_code_hint, "account-portal.example"))
            Spacer(Modifier.height(18.dp))
            // Monospace with 10sp letter spacing gives each character of the code its own clear
            // slot at 64sp.
            Text(
                code.code,
                color = Color.White,
                fontSize = 64.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 10.sp,
            )
            Spacer(Modifier.height(18.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 3.dp)
                Spacer(Modifier.width(12.dp))
                Text(stringResource(R.string.web_account_waiting), color = Color(0xCCFFFFFF), fontSize = 18.sp)
            }
        }
    }
    // The same 32dp gap before the action button is used in every state, so the button sits in a
    // consistent place.
    Spacer(Modifier.height(32.dp))
    ActionButton(stringResource(R.string.web_account_cancel)) { WebAccount.triggerCancel() }
}

@Composable
@Suppress("FunctionName")
private fun FailedContent(failed: WebAccountUi.Failed) {
    TitleText(stringResource(R.string.web_account_title))
    // The network flag picks the network error text when true and the server error text otherwise.
    BodyText(
        if (failed.network) stringResource(R.string.web_account_error_network)
        else stringResource(R.string.web_account_error_server),
    )
    Spacer(Modifier.height(32.dp))
    // The two buttons sit side by side 20dp apart, with Retry first and styled as primary.
    Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
        ActionButton(stringResource(R.string.web_account_retry), primary = true) { WebAccount.triggerRetry() }
        ActionButton(stringResource(R.string.web_account_cancel)) { WebAccount.triggerCancel() }
    }
}

@Composable
@Suppress("FunctionName")
private fun PaymentContent(payment: WebAccountUi.Payment) {
    TitleText(stringResource(R.string.web_account_payment_title))
    // A blank url, whether empty or only whitespace, drops the QR row. The else branch then shows
    // plain instructions naming the portal host.
    if (!payment.url.isBlank()) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            QrCodeImage(payment.url)
            Column(Modifier.width(520.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                BodyText(stringResource(R.string.web_account_payment_scan))
                Spacer(Modifier.height(18.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 3.dp)
                    Spacer(Modifier.width(12.dp))
                    Text(stringResource(R.string.web_account_waiting), color = Color(0xCCFFFFFF), fontSize = 18.sp)
                }
            }
        }
    } else {
        BodyText(stringResource(R.string.web_account_payment_body, "account-portal.example"))
    }
    Spacer(Modifier.height(32.dp))
    ActionButton(stringResource(R.string.web_account_cancel)) { WebAccount.triggerCancel() }
}

@Composable
@Suppress("FunctionName")
private fun InviteContent(invite: WebAccountUi.Invite) {
    // The invite screen uses the trial_more_days string as its title instead of the shared
    // web_account_title.
    TitleText(stringResource(R.string.trial_more_days))
    Row(
        horizontalArrangement = Arrangement.spacedBy(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        QrCodeImage(invite.url)
        Column(Modifier.width(520.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            BodyText(stringResource(R.string.web_account_invite_body, "account-portal.example"))
        }
    }
    Spacer(Modifier.height(32.dp))
    // Close goes through triggerCancel, the same path as Cancel in the other states. It is primary
    // here because it is the only action.
    ActionButton(stringResource(R.string.web_account_close), primary = true) { WebAccount.triggerCancel() }
}
