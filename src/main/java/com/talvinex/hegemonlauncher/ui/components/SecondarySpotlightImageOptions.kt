/*
 * Supplies Glide request options for secondary spotlight images.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.Composable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

private object SecondarySpotlightImageOptions {

    /**
     * Builds new options on each call: 1280x720 target size, RGB_565 decoding, top request
     * priority, and the decoded resource kept in the disk cache.
     */
    @Composable
    fun options(): RequestOptions = RequestOptions()
        .override(1280, 720)
        .format(DecodeFormat.PREFER_RGB_565)
        .priority(Priority.IMMEDIATE)
        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
}
