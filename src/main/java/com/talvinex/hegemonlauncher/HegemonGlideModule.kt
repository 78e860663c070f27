package com.talvinex.hegemonlauncher

import android.content.Context
import cache.DiskCacheFactory
import cache.LruMemoryCache
import cache.MemorySizeOptions
import cache.MemorySizes
import com.bumptech.glide.Glide
import com.bumptech.glide.d_2
import com.bumptech.glide.g_2
import com.bumptech.glide.k_2
import decode.BitmapFormat
import module.GlideModuleBase
import request.ImageRequestOptions

/**
 * Sets default request options, the memory cache and the disk cache for every image load in the
 * app.
 */
class HegemonGlideModule : GlideModuleBase() {
    override fun applyOptions(context: Context, builder: g_2) {
        // Decode as RGB_565 by default and cap the disk cache at 300 MB
        val options = (ImageRequestOptions().format(BitmapFormat.PREFER_RGB_565) as ImageRequestOptions)
        builder.m = d_2(options)
        val sizeOptions = MemorySizeOptions(context)
        val sizes = MemorySizes(sizeOptions)
        // The memory cache size is computed from the device context by MemorySizes, not fixed
        // here.
        val memoryCacheSize = sizes.memoryCacheSize
        builder.f = LruMemoryCache(memoryCacheSize)
        // 300L keeps the product in Long: 300 * 1024 * 1024 = 314,572,800 bytes.
        builder.i = DiskCacheFactory(context, 300L * 1024 * 1024)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: k_2) {
        // No custom components are registered.
    }
}
