package com.talvinex.hegemonlauncher.wallpaper

import android.content.res.Resources

/**
 * Limits for downloaded live-wallpaper videos: the highest video height worth playing on this
 * screen and the largest file accepted for a given height.
 */
object LiveVideoLimits {

    /** 2160 on a 4K panel, 1440 on QHD, else 1080. */
    @JvmStatic
    fun maxVideoHeight(): Int {
        val m = Resources.getSystem().displayMetrics
        val longSide = maxOf(m.widthPixels, m.heightPixels)
        return when {
            longSide >= 3840 -> 2160
            longSide >= 2560 -> 1440
            else -> 1080
        }
    }

    fun maxHeight(): Int = maxVideoHeight()

    /** Largest accepted file for a clip of [height] pixels. */
    fun maxBytesFor(height: Int): Long = when {
        height >= 2160 -> 150L * 1024 * 1024
        height >= 1440 -> 100L * 1024 * 1024
        else -> 60L * 1024 * 1024
    }

    fun maxSizeFor(height: Int): Long = maxBytesFor(height)

    /** Download cap for a clip of [height]: a body longer than this is dropped. */
    fun liveVideoCapBytesExclusive(height: Int): Long = maxBytesFor(height)
}
