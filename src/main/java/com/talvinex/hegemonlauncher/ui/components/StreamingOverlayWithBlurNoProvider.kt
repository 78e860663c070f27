/*
 * Does the same as the external variant but reads loading and providers from Compose State, so it
 * acts on their values at the moment of the call: when the overlay is visible, not loading and has
 * no providers, it waits, shows the toast, then dismisses.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.WatchProvider
import kotlinx.coroutines.delay

// No-provider handling of StreamingOverlayWithBlur
internal suspend fun streamingOverlayWithBlurNoProvider(
    isVisible: Boolean,
    context: Context,
    onDismiss: () -> Unit,
    isLoading: State<Boolean>,
    providers: State<List<WatchProvider>>
) {
    if (isVisible && !isLoading.value && providers.value.isEmpty()) {
        // The state is checked once before this delay and not re-read after it, so providers that
        // arrive during the 300 ms do not stop the toast.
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
        onDismiss()
    }
}
