/*
 * Composable lambda that wraps content in a theme. Kinds 0 and 1 both call
 * CitadelScreenKt.CitadelThemed with the flag 49, and any other kind calls
 * ThemeKt.HegemonLauncherTheme with 385.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import com.talvinex.hegemonlauncher.ui.theme.ThemeKt;

public final class CitadelThemeContent implements B9.e_2 {
    public final int kind;
    public final boolean enabled;
    public final B9.e_2 content;

    /**
     * The changed argument is not stored; the flags come from fixed constants in invoke, while
     * enabled and content are passed on unchanged.
     */
    public CitadelThemeContent(boolean enabled, B9.e_2 content, int changed, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0: {
                int changed = e0.r_2.Q(49);
                CitadelScreenKt.CitadelThemed(this.enabled, this.content, composer, changed);
                return n9.z_2.a;
            }
            case 1: {
                int changed = e0.r_2.Q(49);
                CitadelScreenKt.CitadelThemed(this.enabled, this.content, composer, changed);
                return n9.z_2.a;
            }
            default: {
                int changed = e0.r_2.Q(385);
                ThemeKt.HegemonLauncherTheme(this.enabled, this.content, composer, changed);
                return n9.z_2.a;
            }
        }
    }
}
