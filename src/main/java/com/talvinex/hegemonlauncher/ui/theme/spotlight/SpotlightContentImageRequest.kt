/*
 * Builds image request options for a composable caller. It starts from w_2.e with a fixed key and
 * the composer, sizes them to the captured screenWidth and screenHeight, then calls
 * composer.r(false) before returning.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import e0.q_2

internal class SpotlightContentImageRequest(
    private val screenWidth: Int,
    private val screenHeight: Int,
) : B9.e_2 {

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as q_2
        // Screen-sized RGB_565 decode, bypassing the memory cache
        val options: O4.a_2 = (((w_2.e(-271776498, composer).Y(screenWidth, screenHeight) as O4.g_2)
            .k(w4.a_2.PREFER_RGB_565) as O4.g_2)
            .g(y4.k_2.d) as O4.g_2)
            .g0(false)
        // options is typed O4.a_2, so it is cast back to O4.g_2 here; this throws if g0 returned
        // another type.
        val requestOptions = options as O4.g_2
        composer.r(false)
        return requestOptions
    }
}
