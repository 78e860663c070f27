package com.talvinex.hegemonlauncher.ui.components.spotlight

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Keeps returning the previously shown url until [url] has been loaded
 * (or waiting for it timed out), then returns [url].
 */
@Composable
fun rememberLoadedBackdrop(url: String): String {
    val context = LocalContext.current
    // The first url is shown immediately; only later changes wait for a load.
    val shown = remember { mutableStateOf(url) }
    // Keyed on url, so a newer url cancels the wait for an older one, and shown never falls back
    // to a stale url.
    LaunchedEffect(url) {
        if (url != shown.value) {
            BackdropLoad.awaitLoad(context, url)
            shown.value = url
        }
    }
    return shown.value
}
