/*
 * Gathers small Compose effect bodies into one class: kind selects the branch, target is the
 * captured object, and the invoke argument is the scope or value Compose supplies. Most branches
 * write one value into state or a graphics layer and return Unit, while kind 5 returns the
 * DisposableEffectResult from onDispose.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.speech.SpeechRecognizer
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodViewModel
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.player.MoviePlayerState
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
class ScreenEffectLambda(val kind: Int, val target: Any?) : (Any?) -> Any? {
    override fun invoke(extra: Any?): Any? {
        return when (kind) {
            0 -> {
                extra as GraphicsLayerScope
                val value = (target as State<Float>).value
                extra.scaleX = value
                extra.scaleY = value
                Unit
            }

            1 -> {
                extra as GraphicsLayerScope
                // With spotlightSide at 0.3, the layer fades to alpha 0.7 and a TOP menu moves
                // down by 0.3 of the info rect's height; at 0 or below, the layer is left
                // unchanged.
                val spotlightSide = HomeLayoutMode.getSpotlightSide()
                if (spotlightSide > 0f) {
                    if ((target as MenuSide) == MenuSide.TOP) {
                        extra.translationY = HomeLayoutMode.getInfoRect().height * spotlightSide
                    }
                    extra.alpha = 1f - spotlightSide
                }
                Unit
            }

            2 -> {
                (target as MutableIntState).intValue = extra as Int
                Unit
            }

            3 -> {
                (target as HomeScreenCompositionCache).activeAppIndex.value = extra as Int
                Unit
            }

            4 -> {
                val player = target as MoviePlayerState
                // The input is a fraction of the duration: 0.25 with a duration of 120000 sets the
                // position to 30000, and no clamping is applied.
                player.currentPosition = ((extra as Float) * player.duration).toLong()
                Unit
            }

            5 -> {
                val recognizerHolder = target as Ref.ObjectRef<SpeechRecognizer?>
                (extra as DisposableEffectScope).onDispose {
                    recognizerHolder.element?.destroy()
                }
            }

            else -> {
                (target as MoodViewModel).selectMood(extra as String)
                Unit
            }
        }
    }
}
