package com.talvinex.hegemonlauncher.screensaver.source

/**
 * A single downloadable screensaver image plus attribution.
 */
data class RemoteImage(
    val id: String,
    val theme: ScreensaverTheme,
    val url: String,
    /** Pixel size of the downloaded encode (after provider-side resizing). */
    val width: Int,
    val height: Int,
    /** Photographer / institution / trusted user — already extracted by the caller. */
    val author: String,
    val license: String,
    /** Null when the provider doesn't report one. */
    val licenseUrl: String?,
    val sourceName: String,
    /** Human-facing source link. */
    val pageUrl: String?,
    val title: String,
    /** False when the image is already print-ready — skips the post-process. */
    val postProcess: Boolean = false,
    val maxBytes: Long = DEFAULT_MAX_BYTES,
    /** Movie-info metadata — only set for Top Picks. */
    val meta: PickMeta? = null,
    /**
     * TMDB transparent title-logo PNG drawn over the backdrop; null when the
     * provider has none.
     */
    val logoUrl: String? = null,
) {
    companion object {
        /**
         * 8 × 1024 × 1024 = 8,388,608 bytes. This is the maxBytes value when a source passes none.
         * NasaSource passes its own 12 MiB instead.
         */
        const val DEFAULT_MAX_BYTES = 8L * 1024 * 1024
    }
}
