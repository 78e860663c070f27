/*
 * Renders a streaming provider's logo. When logoPath starts with "custom_app_", the numeric suffix
 * picks a bundled drawable, and unmatched IDs fall back to a surface box showing the provider
 * name's first letter. Any other logoPath is loaded from the network through PreloadedAsyncImage.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.util.AppLogger

@Composable
fun StreamingProviderLogo(
    provider: WatchProvider,
    modifier: Modifier
) {
    // Keyed on provider, so the log runs on first composition and again only when the provider
    // changes, not on every recomposition.
    LaunchedEffect(provider) {
        AppLogger.d("StreamingRow",
            "provider=${provider.providerName} logoPath=${provider.logoPath}")
    }
    if (provider.logoPath.startsWith("custom_app_")) {
        // toIntOrNull returns null for a non-numeric suffix such as "custom_app_abc", so the when
        // below goes to else and shows the letter fallback.
        val customId = provider.logoPath.removePrefix("custom_app_").toIntOrNull()
        // For example, "custom_app_10001" strips to 10001 and picks logo_kodi, while
        // "custom_app_42" matches no branch and gives null.
        val logoRes = when (customId) {
            // IDs de apps personalizadas
            10000 ->  R.drawable.ic_play_arrow_24
            10001 ->  R.drawable.logo_kodi
            10002 ->  R.drawable.logo_stremio
            10003 ->  R.drawable.logo_syncler
            10004 ->  R.drawable.logo_nuvio
            10005 ->  R.drawable.logo_arvio

            // Proveedores de streaming por ID
            8 ->     R.drawable.logo_netflix
            337 ->   R.drawable.logo_disney
            9 ->     R.drawable.logo_prime
            384 ->   R.drawable.logo_hbo
            1899 ->  R.drawable.logo_hbo
            350 ->  R.drawable.logo_apple
            1853 ->  R.drawable.logo_netflix
            531 ->  R.drawable.logo_netflix
            387 ->  R.drawable.logo_netflix
            15 ->  R.drawable.logo_netflix
            283 ->  R.drawable.logo_netflix
            538 ->  R.drawable.logo_netflix
            else -> null
        }
        if (logoRes != null) {
            Image(
                painter = painterResource(logoRes),
                contentDescription = provider.providerName,
                modifier = modifier,
                contentScale = ContentScale.Fit
            )
        } else {
            Box(
                modifier = modifier
                    .background(Pal.surface, RectangleShape),
                contentAlignment = Alignment.Center
            ) {
                // take(1) on an empty providerName yields "", so the box is drawn with no letter.
                Text(
                    text = provider.providerName.take(1),
                    color = Pal.onSurface,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
        }
    } else {
        // This log sits directly in the composable body, so it repeats on every recomposition of
        // this branch, unlike the keyed log above.
        AppLogger.d("StreamingRow", "NETWORK ${provider.logoPath}")
        // Any logoPath without the prefix, whatever its form, is passed unchanged as the url.
        PreloadedAsyncImage(
            url = provider.logoPath,
            contentDescription = provider.providerName,
            modifier = modifier,
            contentScale = ContentScale.Fit
        )
    }
}
