package com.talvinex.hegemonlauncher

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

/**
 * Sets default request options, the memory cache and the disk cache for every image load in the
 * app.
 */
class HegemonGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Decode as RGB_565 by default and cap the disk cache at 300 MB
        val options = RequestOptions().format(DecodeFormat.PREFER_RGB_565)
        builder.setDefaultRequestOptions(options)
        val sizes = MemorySizeCalculator.Builder(context).build()
        // The memory cache size is computed from the device context by MemorySizeCalculator, not
        // fixed here.
        val memoryCacheSize = sizes.memoryCacheSize
        builder.setMemoryCache(LruResourceCache(memoryCacheSize.toLong()))
        // 300L keeps the product in Long: 300 * 1024 * 1024 = 314,572,800 bytes.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, 300L * 1024 * 1024))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // No custom components are registered.
    }
}
