/*
 * When the overlay is visible, loading has finished and the provider list is empty, this waits 300
 * ms, shows a long toast built from three settings labels and then calls onDismiss; in every other
 * case it returns at once.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import android.widget.Toast
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.WatchProvider
import kotlinx.coroutines.delay

// No-provider handling of StreamingOverlayWithBlurExternal
internal suspend fun streamingOverlayWithBlurExternalNoProvider(
    isVisible: Boolean,
    isLoading: Boolean,
    providers: List<WatchProvider>,
    context: Context,
    onDismiss: () -> Unit
) {
    if (isVisible && !isLoading && providers.isEmpty()) {
        delay(300)
        Toast.makeText(
            context,
            context.getString(
                R.string.streaming_overlay_no_provider,
                context.getString(R.string.settings),
                context.getString(R.string.settings_cat_content),
                context.getString(R.string.streaming_provider_settings_title)
            ),
            Toast.LENGTH_LONG
        ).show()
        // onDismiss runs right after show(), not when the toast closes.
        onDismiss()
    }
}
