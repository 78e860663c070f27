package com.talvinex.hegemonlauncher.ui.theme.spotlight

import androidx.compose.runtime.Composable
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/** Builds the Glide request options for the default 96x96 logo. */
private val DefaultLogoRequest: @Composable () -> RequestOptions = {
    RequestOptions()
        .override(96, 96)
        .format(DecodeFormat.PREFER_ARGB_8888)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
}
