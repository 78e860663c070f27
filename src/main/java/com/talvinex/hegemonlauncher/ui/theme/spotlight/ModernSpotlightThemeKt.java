/*
 * Builds a fresh list of four T_2 values, plus a single T_2, from palette colors. In each one, the
 * second argument is two floats packed into one long.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import com.talvinex.hegemonlauncher.ui.UiHelpers;
import com.talvinex.hegemonlauncher.ui.skin.Pal;

import java.util.List;

import z0.T_2;
import z0.t_2;

public final class ModernSpotlightThemeKt {
    public static final List getDefaultLayers() {
        // Each packed long puts the raw bits of the first float in the high 32 bits and the second
        // float in the low 32. With 0.0f first, the high half is zero, so 8.0f gives
        // 0x0000000041000000.
        return a.a_2.h(new T_2[]{new T_2(UiHelpers.withPaletteAlpha(Pal.INSTANCE, 0.6f),
                (long) Float.floatToRawIntBits(0.0f) << 32 | Float.floatToRawIntBits(8.0f) & 0xFFFFFFFFL,
                16.0f),
                new T_2(t_2.c(Pal.getShadowColor(), 0.4f),
                        (long) Float.floatToRawIntBits(0.0f) << 32 | Float.floatToRawIntBits(4.0f) & 0xFFFFFFFFL,
                        8.0f),
                new T_2(t_2.c(Pal.getShadowColor(), 0.3f),
                        (long) Float.floatToRawIntBits(0.0f) << 32 | Float.floatToRawIntBits(2.0f) & 0xFFFFFFFFL,
                        4.0f),
                new T_2(t_2.c(Pal.getGlowColor(), 0.15f),
                        (long) Float.floatToRawIntBits(0.0f) << 32 | Float.floatToRawIntBits(0.0f) & 0xFFFFFFFFL,
                        12.0f)});
    }

    public static final T_2 getDefaultShadow() {
        return new T_2(UiHelpers.withPaletteAlpha(Pal.INSTANCE, 0.5f),
                (long) Float.floatToRawIntBits(0.0f) << 32 | Float.floatToRawIntBits(3.0f) & 0xFFFFFFFFL,
                6.0f);
    }
}
