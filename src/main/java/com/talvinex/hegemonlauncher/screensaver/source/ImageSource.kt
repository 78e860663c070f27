package com.talvinex.hegemonlauncher.screensaver.source

/** One provider of screensaver images. */
interface ImageSource {
    val id: String

    fun isApplicable(theme: ScreensaverTheme): Boolean

    /** Candidates for [theme]; null when the source could not be reached. */
    suspend fun loadImages(theme: ScreensaverTheme): List<RemoteImage>?

    /** Resolves [image] right before its download; null keeps the listed one. */
    suspend fun fetchImage(image: RemoteImage): RemoteImage? = image
}
