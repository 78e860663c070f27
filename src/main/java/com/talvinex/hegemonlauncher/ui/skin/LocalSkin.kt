package com.talvinex.hegemonlauncher.ui.skin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Provides the resolved skin. Without a provided skin, [current] falls back to the held skin,
 * or to the built-in default when the held one is empty.
 */
object LocalSkin {
    /**
     * A null default lets the getter fall back when no skin is provided.
     */
    private val provided = staticCompositionLocalOf<ResolvedSkin?> { null }

    val current: ResolvedSkin
        @Composable
        @ReadOnlyComposable
        get() {
            // Order: a provided skin first, then the held skin, then the built-in default when the
            // held skin is empty.
            var skin = provided.current
            if (skin == null) {
                skin = SkinHolder.currentSkin
                if (skin.isEmpty) {
                    skin = BuiltInSkins.defaultSkin
                }
            }
            return skin
        }

    infix fun provides(skin: ResolvedSkin): ProvidedValue<ResolvedSkin?> = provided provides skin
}
