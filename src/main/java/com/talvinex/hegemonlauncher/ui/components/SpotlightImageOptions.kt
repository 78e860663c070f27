/*
 * Supplies Glide request options for spotlight images, with the same settings as the secondary
 * spotlight options.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.Composable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

private object SpotlightImageOptions {
    /**
     * Each call builds new options: 1280x720 target size, RGB_565 decoding, immediate priority,
     * and the decoded resource cached on disk.
     */
    @Composable
    fun options(): RequestOptions =
        RequestOptions()
            .override(1280, 720)
            .format(DecodeFormat.PREFER_RGB_565)
            .priority(Priority.IMMEDIATE)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
}
