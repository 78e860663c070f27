/*
 * Keeps the arguments of one WallpaperCell call and passes them again to
 * WallpaperPickerOverlayKt.WallpaperCell, together with the composer, each time invoke runs.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

/** Recomposes {@code WallpaperCell} with its captured arguments. */
public final class WallpaperCellLambda implements B9.e_2 {
    public final boolean enabled;
    public final String text;
    public final p9.e_2 scope;
    public final WpCell cell;
    public final boolean selected;
    public final s0.r_2 state;

    public WallpaperCellLambda(boolean enabled, String text, p9.e_2 scope, WpCell cell, boolean selected, s0.r_2 state, int changed) {
        this.enabled = enabled;
        this.text = text;
        this.scope = scope;
        this.cell = cell;
        this.selected = selected;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The untyped composer is cast to e0.q_2 before being handed on.
        e0.q_2 currentComposer = (e0.q_2) composer;
        // The flags come from e0.r_2.Q applied to a fixed constant, not from the changed argument
        // of invoke.
        int flags = e0.r_2.Q(1);
        p9.e_2 scope = this.scope;
        WpCell cell = this.cell;
        boolean selected = this.selected;
        s0.r_2 state = this.state;
        WallpaperPickerOverlayKt.WallpaperCell(this.enabled, this.text, scope, cell, selected, state, currentComposer, flags);
        return n9.z_2.a;
    }
}
