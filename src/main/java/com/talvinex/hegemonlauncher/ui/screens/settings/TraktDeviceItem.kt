/*
 * Renders one lazy-list item for the Trakt device sign-in step: a QR code, the address and user
 * code, an expiry note and a Cancel button. Two launched effects work as a chain: the first sets a
 * remembered flag, and the second, keyed on that flag, moves focus to the cancel button. A
 * disposable effect keyed on the auth URL clears the dialog's focus area when the URL changes or
 * the item leaves composition.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder

@Composable
internal fun LazyItemScope.TraktDeviceItem(
    currentAuthUrl: String?,
    authUrlDelegate: State<String?>,
    qrCodeBitmapDelegate: State<Bitmap?>,
    userCodeDelegate: State<String?>,
    expiresInDelegate: State<Int?>,
) {
    // Starts false so the first launch of the focus effect does nothing; it is never reset to
    // false, so focus is requested once per composition of the item.
    val dialogComposed = remember { mutableStateOf(false) }
    // Runs on first composition and again when currentAuthUrl changes; after the first run the
    // flag is already true, so later runs change nothing.
    LaunchedEffect(currentAuthUrl) { dialogComposed.value = true }
    // Moves focus to the cancel button once the dialog has been composed.
    LaunchedEffect(dialogComposed.value) { TraktCancelFocusEffect(dialogComposed) }
    // Used as the key so that a new auth URL disposes the previous result, removing the focus
    // area, before a fresh one is created.
    val authUrl = authUrlDelegate.value
    DisposableEffect(authUrl) { TraktDeviceDialogDispose() }
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The whole QR and code section needs both a URL and a bitmap; if either is null, only the
        // Cancel button is shown.
        val url = authUrlDelegate.value
        if (url != null) {
            val bitmap = qrCodeBitmapDelegate.value
            if (bitmap != null) {
                Text(
                    text = stringResource(R.string.scan_qr_code),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = Pal.textPrimary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleSmall,
                )
                // Fixed 200dp square with 8dp padding, so the QR image fills a 184dp area on a
                // card-shaped backdrop in the primary text colour.
                Box(
                    modifier = Modifier
                        .size(200.dp)
                        .background(Pal.textPrimary, Shp.card)
                        .padding(8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = stringResource(R.string.qr_auth_description),
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                Spacer(Modifier.height(8.dp))
                Text(text = stringResource(R.string.or), color = Pal.textPrimary)
                Spacer(Modifier.height(8.dp))
                Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The URL is passed as a format argument to the string resource, so the shown
                    // address follows the current state value.
                    Text(
                        text = stringResource(R.string.visit_and_enter_code, url),
                        color = Pal.textPrimary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // Shows an empty line rather than hiding the text when no user code is
                    // available yet.
                    Text(
                        text = userCodeDelegate.value ?: "",
                        modifier = Modifier.padding(top = 8.dp),
                        color = SkinHolder.current.accentColor,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                }
                // Integer division truncates: a null value falls back to 300, giving 5; 90 gives
                // 1; any value under 60 gives 0.
                Text(
                    text = stringResource(R.string.code_expires, (expiresInDelegate.value ?: 300) / 60),
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = Pal.textSecondary,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
        // Registered in trakt_device_dialog_area under the same id that TraktCancelFocusEffect
        // targets, which is what lets the focus request land here.
        Button(
            onClick = {},
            modifier = Modifier
                .tvFocusable(
                    focusId = "trakt_cancel_button",
                    areaId = "trakt_device_dialog_area",
                    shape = Shp.button,
                )
                .trackElementPosition("trakt_cancel_button"),
        ) {
            Text(stringResource(R.string.cancel))
        }
    }
}
