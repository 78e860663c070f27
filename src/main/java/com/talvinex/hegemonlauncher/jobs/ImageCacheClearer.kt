package com.talvinex.hegemonlauncher.jobs

import android.content.Context
import com.bumptech.glide.Glide

/**
 * Handles clearing image cache in background thread.
 */
internal class ImageCacheClearer(
    private val context: Context,
) {
    /**
     * Clears the disk cache of the image loader; must not run on the main thread.
     */
    fun clear() {
        // Catches Throwable, not just Exception, so no failure from clearing ever reaches the
        // caller.
        try {
            Glide.get(context).clearDiskCache()
        } catch (_: Throwable) {
        }
    }
}
