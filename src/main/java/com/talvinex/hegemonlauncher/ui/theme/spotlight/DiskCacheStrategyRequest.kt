/*
 * Shared Glide drawable request base that decodes as ARGB_8888 and caches the decoded resource on
 * disk, with no size limit.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * A composable lambda, because LocalContext.current is only readable during composition.
 */
internal val DiskCacheStrategyRequest: @Composable () -> RequestBuilder<Drawable> = {
    Glide.with(LocalContext.current).asDrawable()
        .format(DecodeFormat.PREFER_ARGB_8888)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
}
