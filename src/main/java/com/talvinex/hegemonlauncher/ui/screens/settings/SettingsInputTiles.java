/*
 * Replays a SettingsInputTilesKt.InputTilesRow call with the stored items, hint, label and
 * onSelect each time it is invoked with a composer.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.List;

/**
 * Recomposition lambda for the settings input tiles.
 */
public final class SettingsInputTiles implements B9.e_2 {
    public final int kind;
    public final List items;
    public final String hint;
    public final String label;
    public final B9.a_2 onSelect;

    public SettingsInputTiles(List items, String hint, String label, B9.a_2 onSelect, int flags, int kind) {
        this.kind = kind;
        this.items = items;
        this.hint = hint;
        this.label = label;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 and every other kind take the same steps, so the value of kind does not change
        // the result.
        switch (this.kind) {
            case 0: {
                // The second argument must be a Number; its value is read and discarded.
                e0.q_2 composer = (e0.q_2) obj;
                ((Number) obj2).intValue();
                // The changed value is always derived from the constant 1, not from any stored
                // flag.
                int changed = e0.r_2.Q(1);
                SettingsInputTilesKt.InputTilesRow(this.items, this.hint, this.label, this.onSelect, composer, changed);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) obj;
                ((Number) obj2).intValue();
                int changed = e0.r_2.Q(1);
                SettingsInputTilesKt.InputTilesRow(this.items, this.hint, this.label, this.onSelect, composer, changed);
                return n9.z_2.a;
            }
        }
    }
}
