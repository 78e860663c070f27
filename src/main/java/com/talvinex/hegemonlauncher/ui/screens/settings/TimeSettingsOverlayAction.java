/*
 * Stores the settings and callbacks of TimeSettingsOverlayKt.TimeSettingsOverlay and redraws the
 * overlay through the two-argument invoke. The constructor keeps everything except changed. Both
 * variants make the identical call with r_2.Q(1), so variant does not affect the result.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class TimeSettingsOverlayAction implements B9.e_2 {
    // Selects which of the bundled actions invoke() runs.
    public final int variant;
    public final boolean isEnabled;
    public final String title;
    public final boolean is24Hour;
    public final boolean showSeconds;
    public final B9.a_2 onDismiss;
    /**
     * The three B9.c_2 callbacks are forwarded untouched. This class never calls them itself.
     */
    public final B9.c_2 onAutoToggleChanged;
    public final B9.c_2 onFormatChanged;
    public final B9.c_2 onHomeToggleChanged;

    /**
     * The changed argument is accepted but not stored. The overlay always receives r_2.Q(1)
     * instead.
     */
    public TimeSettingsOverlayAction(
            boolean is24Hour,
            boolean showSeconds,
            String title,
            boolean isEnabled,
            B9.c_2 onFormatChanged,
            B9.c_2 onHomeToggleChanged,
            B9.c_2 onAutoToggleChanged,
            B9.a_2 onDismiss,
            int changed,
            int variant) {
        this.variant = variant;
        this.is24Hour = is24Hour;
        this.showSeconds = showSeconds;
        this.title = title;
        this.isEnabled = isEnabled;
        this.onFormatChanged = onFormatChanged;
        this.onHomeToggleChanged = onHomeToggleChanged;
        this.onAutoToggleChanged = onAutoToggleChanged;
        this.onDismiss = onDismiss;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                {
                    ((Integer) obj2).getClass();
                    TimeSettingsOverlayKt.TimeSettingsOverlay(is24Hour, showSeconds, title, isEnabled, onFormatChanged, onHomeToggleChanged, onAutoToggleChanged, onDismiss, (q_2) obj, r_2.Q(1));
                    return z_2.a;
                }
            default:
                {
                    ((Integer) obj2).getClass();
                    TimeSettingsOverlayKt.TimeSettingsOverlay(is24Hour, showSeconds, title, isEnabled, onFormatChanged, onHomeToggleChanged, onAutoToggleChanged, onDismiss, (q_2) obj, r_2.Q(1));
                    return z_2.a;
                }
        }
    }
}
