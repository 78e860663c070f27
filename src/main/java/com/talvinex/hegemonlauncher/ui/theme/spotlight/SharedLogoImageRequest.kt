/*
 * Glide drawable request for logos, sized to the given pixels, decoded as ARGB_8888 and cached on
 * disk and in memory.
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
 * Returns a composable lambda because LocalContext.current can only be read during composition;
 * the caller supplies the model to load.
 */
internal fun SharedLogoImageRequest(
    maxLogoWidth: Int,
    maxLogoHeight: Int
): @Composable () -> RequestBuilder<Drawable> = {
    Glide.with(LocalContext.current).asDrawable()
        .override(maxLogoWidth, maxLogoHeight)
        .format(DecodeFormat.PREFER_ARGB_8888)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .skipMemoryCache(false)
}
