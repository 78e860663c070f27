package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy

/** 构建 Glide 请求：按屏幕尺寸解码，使用 RGB_565 格式并设置磁盘缓存策略。 */
@Composable
internal fun backdropRequestBuilder(screenWpx: Int, screenHpx: Int): RequestBuilder<Drawable> =
    Glide.with(LocalContext.current).asDrawable()
        .override(screenWpx, screenHpx)
        .format(DecodeFormat.PREFER_RGB_565)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
