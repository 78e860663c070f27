/*
 * Builds the Glide request options for spotlight images.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.Composable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

internal object SpotlightCarouselGlideOptions {
    @Composable
    operator fun invoke(): RequestOptions {
        // The images are decoded at a 1280x720 target size. RGB_565 uses 2 bytes per pixel instead
        // of 4, so a full frame takes about 1.8 MB instead of 3.7 MB. The decoded resource is
        // cached on disk.
        val configuredOptions: RequestOptions = RequestOptions().override(1280, 720).format(DecodeFormat.PREFER_RGB_565)
            .priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        return configuredOptions
    }
}
