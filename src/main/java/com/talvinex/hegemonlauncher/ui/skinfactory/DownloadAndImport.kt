/*
 * Sets busy and clears any old message, runs fetchSkinText on the IO dispatcher, then clears busy
 * and either shows an error text or passes the downloaded text to importSkin, so busy is never
 * left set on either path.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Downloads `url`, shows the failure reason, or imports the text. */
internal suspend fun downloadAndImport(
    context: Context,
    store: SkinStore,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
    url: MutableState<String>,
    skins: MutableState<List<String>>,
    screen: MutableState<Screen>,
) {
    setBusy(busy, true); message.value = null
    val (raw, reason) = withContext(Dispatchers.IO) { fetchSkinText(url) }
    setBusy(busy, false)
    // A null text with no reason is still reported, as DOWNLOAD_FAILED.
    if (reason != null || raw == null) {
        message.value = errorText(context, reason
            ?: SkinTransfer.Reason.DOWNLOAD_FAILED)
        return
    }
    importSkin(context, store, message, skins, screen, raw)
}
