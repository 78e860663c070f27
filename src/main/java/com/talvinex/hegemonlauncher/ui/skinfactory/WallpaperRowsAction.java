/*
 * Hands one of two tasks, each built around the settings store, to Q9.C_2.D with the captured
 * scope. Kind 0 builds the rows$2$1 task, and every other kind builds the rows$2$2 task.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;

/** Launches one of the wallpaper picker's settings updates; {@code kind_} selects which. */
public final class WallpaperRowsAction implements B9.a_2 {
    public final int kind_;
    public final Q9.A_2 scope_;
    public final SettingsDataStore store_;

    /**
     * Only kind 0 is told apart; any other value selects the second task.
     */
    public WallpaperRowsAction(Q9.A_2 scope, SettingsDataStore store, int kind) {
        this.kind_ = kind;
        this.scope_ = scope;
        this.store_ = store;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        Q9.A_2 scope = this.scope_;
        SettingsDataStore store = this.store_;
        switch (this.kind_) {
            case 0:
                {
                    int initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                    // A new task that carries the store is built on every click.
                    Q9.C_2.D(scope, null, null, new WallpaperPickerOverlayKt$WallpaperPickerOverlay$rows$2$1$1$1(store, null), 3);
                    return unit;
                }
            default:
                {
                    int initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                    // The store is the only value this task receives besides the trailing null.
                    Q9.C_2.D(scope, null, null, new WallpaperPickerOverlayKt$WallpaperPickerOverlay$rows$2$2$1$1(store, null), 3);
                    return unit;
                }
        }
    }
}
