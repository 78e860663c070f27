/*
 * Chooses one of three roles by mode: mode 0 and any other value act as disposable effects that
 * release the player when they leave composition, and mode 1 is a view factory that inflates a
 * PlayerView bound to the player. The argument is cast to the type the mode expects, so a mismatch
 * throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.R

class WallpaperPlayerLambda(val p: ExoPlayer, private val mode: Int) : (Any?) -> Any {

    override fun invoke(r: Any?): Any {
        return when (mode) {
            0 -> {
                val scope = r as DisposableEffectScope
                // Clipul de screensaver: playerul e eliberat la ieşirea din compoziţie.
                scope.onDispose { p.release() }
            }
            1 -> {
                val ref = r as Context
                val view = (LayoutInflater.from(ref).inflate(R.layout.live_wallpaper_view, null) as PlayerView)
                val nativeView = view
                // Shows no on-screen controls, and zoom mode fills the view by cropping instead of
                // letterboxing.
                nativeView.useController = false
                nativeView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                nativeView.player = p
                view
            }
            else -> {
                val scope = r as DisposableEffectScope
                // Fundalul animat al launcher-ului: playerul e eliberat la ieşirea din compoziţie.
                scope.onDispose { p.release() }
            }
        }
    }

}
