/*
 * Declares a static composition local that falls back, when no provider is present, to the config
 * that createConfig builds with vibe 1.0.
 */
package com.talvinex.hegemonlauncher.ui.theme;


import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class VibeColorsKt {
    private static final ProvidableCompositionLocal<VibeColorConfig> LocalVibeConfig =
            CompositionLocalKt.staticCompositionLocalOf(() -> VibeColors.createConfig(1.0F));
    public static final int defaultIndex = 0;
}
