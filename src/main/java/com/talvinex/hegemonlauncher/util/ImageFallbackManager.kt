/*
 * Returns a logo URL from a coroutine running on AppDispatchers.IO, giving the supplied URL or an
 * empty string when it is null.
 */
package com.talvinex.hegemonlauncher.util

import android.content.Context
import kotlinx.coroutines.withContext

class ImageFallbackManager(private val context: Context) {
    private val TAG = "ImageFallbackManager"
    private val fanartHelper = FanartHelper(context)

    suspend fun getBestLogo(tmdbLogoUrl: String?): String {
        return withContext(AppDispatchers.IO) {
            try {
                val result = ImageResult(
                    logoUrl = tmdbLogoUrl ?: ""
                )
                result.logoUrl
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error getting logo: ${e.message}")
                // Failures are logged, and the fallback matches the normal result.
                tmdbLogoUrl ?: ""
            }
        }
    }
}
