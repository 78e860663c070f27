package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

import V.ChannelLambda;

import B9.c_2;

import e0.l_2;
import e0.q_2;
import e0.r_2;
import e0.w0_2;

/**
 * Ties a focus overlay layer to the composition; when active, the layer is popped again on dispose.
 */
public final class FocusOverlayLayersKt {
    public static final void FocusOverlayLayer(String layerId, boolean active, boolean shouldAnimate, q_2 $composer, int $changed, int $default) {
        $composer.i0(69050983);
        int $dirty;
        // Default bit 2 marks active as omitted and bit 4 marks shouldAnimate; omitted values
        // become true and false below.
        if (($default & 2) != 0) {
            $dirty = $changed | 48;
        } else {
            $dirty = ($composer.h(active) ? 32 : 16) | $changed;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 384) == 0) {
            $dirty |= $composer.h(shouldAnimate) ? 256 : 128;
        }
        if ($composer.Y($dirty & 1, ($dirty & 147) != 146)) {
            if (($default & 2) != 0) {
                active = true;
            }
            if (($default & 4) != 0) {
                shouldAnimate = false;
            }
            Boolean activeKey = active;
            Boolean shouldAnimateKey = shouldAnimate;
            $composer.h0(-1610638542);
            // The stored callback is rebuilt on every pass so that it always carries the current
            // layer id as well as the active and shouldAnimate values.
            int invalid$iv$iv$iv = (($dirty & 112) == 32 ? 1 : 0) | (($dirty & 896) != 256 ? 0 : 1);
            Object $this$run$iv2 = $composer.T();
            if (invalid$iv$iv$iv != 0 || $this$run$iv2 == l_2.a || $this$run$iv2 != null) {
                $this$run$iv2 = new ChannelLambda(layerId, active, shouldAnimate);
                $composer.r0($this$run$iv2);
            }
            c_2 onDisposeCallback = (c_2) $this$run$iv2;
            $composer.r(false);
            r_2.e(layerId, activeKey, shouldAnimateKey, onDisposeCallback, $composer);
        } else {
            $composer.b0();
        }
        w0_2 endRestartGroup = $composer.w();
        if (endRestartGroup != null) {
            // The restart keeps the original changed and default masks, so arguments that were
            // defaulted stay defaulted.
            endRestartGroup.d = new FocusOverlayLayerContent($changed, $default, layerId, active, shouldAnimate);
        }
    }
}
