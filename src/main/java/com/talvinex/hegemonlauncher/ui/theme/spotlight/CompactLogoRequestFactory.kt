package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.runtime.Composable
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/** Builds the Glide request options for compact spotlight logo loading. */
private fun CompactLogoRequestFactory(
    maxLogoWidth: Int,
    maxLogoHeight: Int
): @Composable () -> RequestOptions = {
    RequestOptions()
        .override(maxLogoWidth, maxLogoHeight)
        .format(DecodeFormat.PREFER_ARGB_8888)
        .priority(Priority.IMMEDIATE)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
}
