/*
 * Builds poster image URLs by joining a relative path, a size suffix and a file extension under
 * the simkl.in posters folder, then passing that address as the url query parameter of the wsrv.nl
 * endpoint.
 */
package com.talvinex.hegemonlauncher.api.simkl

/**
 * Generator URL-a za Simkl slike.
 * Sve slike idu kroz wsrv.nl proxy.
 */
object SimklImageProvider {

    private const val WSRV_BASE = "https://wsrv.nl/"
    private const val SIMKL_BASE = "https://simkl.in"

    enum class PosterSize {
        LANDSCAPE,
        MEDIUM,
        CARD,
        COMPACT,
        COMPACT_MINI,
        SMALL,
    }

    /**
     * Fanart sizes are turned into suffixes by SimklMovieMapper.buildFanartUrl, not by this
     * object.
     */
    enum class FanartSize {
        ORIGINAL,
        FULL_HD,
        MOBILE,
        COMPACT,
        THUMBNAIL,
    }

    enum class AvatarSize {
        SMALL,
        MEDIUM,
        LARGE,
        XLARGE,
    }

    enum class ScreenshotSize {
        FULL,
        COMPACT,
        MINI,
    }

    enum class ImageFormat {
        WEBP,
        JPG,
    }

    fun buildPosterUrl(
        posterPath: String,
        size: PosterSize,
        format: ImageFormat = ImageFormat.WEBP
    ): String {
        val suffix = when (size) {
            PosterSize.LANDSCAPE -> "_w"
            PosterSize.MEDIUM -> "_m"
            PosterSize.CARD -> "_ca"
            PosterSize.COMPACT -> "_c"
            PosterSize.COMPACT_MINI -> "_cm"
            PosterSize.SMALL -> "_s"
        }
        val ext = when (format) {
            ImageFormat.WEBP -> "webp"
            ImageFormat.JPG -> "jpg"
        }
        val raw = "$SIMKL_BASE/posters/$posterPath$suffix.$ext"
        return "$WSRV_BASE?url=$raw"
    }
}
