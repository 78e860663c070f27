/*
 * Renders a device-code sign-in item inside a lazy list: a QR image once the bitmap state holds
 * one, the verification URL and user code as text, an expiry line in whole minutes, and a cancel
 * control. The QR bitmap and the expiry seconds are State objects read during composition, so
 * changes to either recompose this item. The URL and the code are plain strings, so showing new
 * values takes a new instance. Cancelling goes to viewModel.cancelDeviceAuth() from both the
 * control's click lambda and its TV focus click handler.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackPosition
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.delay

internal class DeviceCodeItemContent(
    private val currentVerificationUrl: String,
    private val viewModel: WeTrakrViewModel,
    private val qrCodeBitmap: State<Bitmap?>,
    private val currentUserCode: String,
    private val expiresIn: State<Int?>
) {

    /**
     * Being an operator, an instance is called like a composable function, for example
     * content(scope); the LazyItemScope argument is not used in the body.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val showExpirationWarning = remember { mutableStateOf(false) }
        LaunchedEffect(currentVerificationUrl) { delay(28800000L) }
        LaunchedEffect(showExpirationWarning.value) { delay(3000L) }
        DisposableEffect(currentVerificationUrl) {
            onDispose { }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.scan_qr_code),
                modifier = Modifier.padding(bottom = 16.dp),
                color = Pal.textPrimary(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
            // Reading .value here subscribes this composition to the bitmap state, so the spinner
            // is swapped for the image when a non-null bitmap arrives.
            val qrBitmap = qrCodeBitmap.value
            // The background is applied before the padding, so it fills the full 200dp square
            // while the image or spinner gets the inner 184dp (200 minus 8dp on each side).
            Box(
                modifier = Modifier
                    .size(200.dp)
                    .background(Pal.textPrimary(), Shp.card())
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                if (qrBitmap != null) {
                    Image(
                        bitmap = qrBitmap.asImageBitmap(),
                        contentDescription = stringResource(R.string.qr_auth_description),
                        modifier = Modifier.fillMaxSize()
                    )
                } else {
                    CircularProgressIndicator(color = Pal.accent())
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = stringResource(R.string.or), color = Pal.textPrimary())
            Spacer(modifier = Modifier.height(8.dp))
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The verification URL is inserted into the localized sentence as a format
                // argument, not appended to it.
                Text(
                    text = stringResource(R.string.visit_and_enter_code, currentVerificationUrl),
                    color = Pal.textPrimary(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleSmall
                )
                Text(
                    text = currentUserCode,
                    color = SkinHolder.current().highlightColor(),
                    modifier = Modifier.padding(top = 8.dp),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
            // Integer division floors the minutes, so 119 seconds shows as 1 and 59 seconds shows
            // as 0; while the value is null, no expiry line is composed at all.
            val remainingSeconds = expiresIn.value
            if (remainingSeconds != null) {
                val minutes = remainingSeconds / 60
                Text(
                    text = stringResource(R.string.code_expires, minutes),
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = Pal.textSecondary(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            // The focus id and the trackPosition key are the same string, and pressing UP from
            // this control moves focus to the element with id wetrakr_dialog_close_button.
            H6.b(
                { viewModel.cancelDeviceAuth() },
                Modifier.tvFocusable(
                    id = "wetrakr_cancel_button",
                    area = "wetrakr_device_dialog_area",
                    shape = Shp.button(),
                    focusNeighbors = mapOf(NavigationDirection.UP to "wetrakr_dialog_close_button"),
                    onClick = { viewModel.cancelDeviceAuth() }
                ).trackPosition("wetrakr_cancel_button")
            ) {
                Text(text = stringResource(R.string.cancel))
            }
        }
    }

}
