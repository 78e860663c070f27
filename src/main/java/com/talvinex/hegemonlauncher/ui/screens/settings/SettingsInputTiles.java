package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.List;

/**
 * Recomposition lambda for the settings input tiles.
 */
public final class SettingsInputTiles implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final List items;
    public final String hint;
    public final String label;
    public final kotlin.jvm.functions.Function0 onSelect;

    public SettingsInputTiles(List items, String hint, String label, kotlin.jvm.functions.Function0 onSelect, int flags, int kind) {
        this.kind = kind;
        this.items = items;
        this.hint = hint;
        this.label = label;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches are identical, so kind has no effect on what is drawn.
        switch (this.kind) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsInputTilesKt.InputTilesRow(this.items, this.hint, this.label, this.onSelect, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Number) obj2).intValue();
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                SettingsInputTilesKt.InputTilesRow(this.items, this.hint, this.label, this.onSelect, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
