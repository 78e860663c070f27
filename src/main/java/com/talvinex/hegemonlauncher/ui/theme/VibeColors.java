/*
 * Derives a VibeColorConfig from a single vibe factor by scaling four fixed base colors and a
 * three-stop gradient, with scaleColor doing the work for each color.
 */
package com.talvinex.hegemonlauncher.ui.theme;

import z0.D_2;
import z0.I_2;
import z0.o_2;
import z0.p_2;
import z0.t_2;

public final class VibeColors {
    public static final int $stable = 0;
    public static final VibeColors INSTANCE = new VibeColors();

    private VibeColors() {
    }

    public static VibeColorConfig createConfig(float vibe) {
        long vibenormal = scaleColor(D_2.e(0xFF6200EEL), vibe);
        long vibeviolet = scaleColor(D_2.e(0xFF03DAC6L), vibe);
        long vibeblue = scaleColor(D_2.e(0xFF121212L), vibe);
        long vibegreen = scaleColor(D_2.e(0xFF1E1E1EL), vibe);
        o_2 companion = p_2.Companion;
        t_2[] stops = new t_2[3];
        stops[0] = new t_2(scaleColor(D_2.e(0xFF6200EEL), vibe));
        stops[1] = new t_2(scaleColor(D_2.e(0xFF3700B3L), vibe));
        // The last gradient stop, t_2.j, is not scaled, so vibe changes only the first two stops.
        stops[2] = new t_2(t_2.j);
        I_2 vibeGradient = o_2.d(companion, a.a_2.h(stops), 0L, 0L, 14);
        return new VibeColorConfig(vibenormal, vibeviolet, vibeblue, vibegreen, vibeGradient, vibe);
    }

    /**
     * The three values read into r, g and b are each multiplied by vibe, with no clamping here,
     * while t_2.e and t_2.g pass through unchanged. For vibe 0.5, each of the three is halved.
     */
    public static long scaleColor(long $this$scaleColor, float vibe) {
        float r = t_2.i($this$scaleColor);
        float g = t_2.h($this$scaleColor) * vibe;
        float b = t_2.f($this$scaleColor) * vibe;
        return D_2.b(r * vibe, g, b, t_2.e($this$scaleColor), t_2.g($this$scaleColor));
    }
}
