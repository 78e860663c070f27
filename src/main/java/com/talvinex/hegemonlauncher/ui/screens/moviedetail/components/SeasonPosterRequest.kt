/*
 * Builds Glide options for season posters: decode at the given pixel size, prefer 16-bit RGB_565
 * bitmaps and cache only the source data on disk, the same settings the episode still uses.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.Composable
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

@Composable
internal fun seasonPosterRequest(posterWidthPx: Int, posterHeightPx: Int): RequestOptions =
    RequestOptions()
        .override(posterWidthPx, posterHeightPx)
        .format(DecodeFormat.PREFER_RGB_565)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
