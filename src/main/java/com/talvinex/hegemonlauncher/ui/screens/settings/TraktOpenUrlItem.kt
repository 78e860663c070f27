/*
 * Renders one lazy-list item for the browser sign-in step: a QR code image above a button that
 * opens the auth URL. Both values are read from state holders at composition or click time, so the
 * item reflects whatever the caller last stored. Its button joins the trakt_settings_area focus
 * area rather than the device dialog's area.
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
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.position.trackElementPosition
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

@Composable
internal fun LazyItemScope.TraktOpenUrlItem(
    authUrlDelegate: State<String?>,
    uriHandler: UriHandler,
    qrCodeBitmapDelegate: State<Bitmap?>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.scan_qr_or_link),
            modifier = Modifier.padding(bottom = 16.dp),
            color = Pal.textPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleSmall,
        )
        // Same 200dp padded square as the device item, leaving 184dp for the QR image on a
        // backdrop in the primary text colour.
        Box(
            modifier = Modifier
                .size(200.dp)
                .background(Pal.textPrimary, Shp.card)
                .padding(8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The caller must only compose this item when a bitmap is present; a null value here
            // throws a NullPointerException during composition.
            Image(
                bitmap = qrCodeBitmapDelegate.value!!.asImageBitmap(),
                contentDescription = stringResource(R.string.qr_auth_description),
                modifier = Modifier.fillMaxSize(),
            )
        }
        Spacer(Modifier.height(16.dp))
        // The URL is read at click time, so a value set after composition is still used; if it is
        // null, the click does nothing.
        Button(
            onClick = { authUrlDelegate.value?.let { uriHandler.openUri(it) } },
            modifier = Modifier
                .tvFocusable(
                    focusId = "trakt_open_url_button",
                    areaId = "trakt_settings_area",
                    shape = Shp.button,
                )
                .trackElementPosition("trakt_open_url_button"),
        ) {
            Text(stringResource(R.string.open_in_browser))
        }
    }
}
