/*
 * Replays one FactoryDropdownMenu call with a new Composer, passing the stored expanded flag,
 * dismiss callback, item list, selected index and selection callback unchanged. Both branches of
 * invoke make the same call, so every index draws the same menu. The changed flags that are sent
 * on are always computed from the fixed value 49 through updateChangedFlags.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FactoryDropdownComposable implements Function2 {
    public final int index;
    public final boolean expanded;
    public final Function0 onDismiss;
    public final ArrayList items;
    /**
     * The position in items that the menu shows as chosen; it is passed through as is, with no
     * range check in this class.
     */
    public final int selectedIndex;
    public final Function1 onSelect;

    public FactoryDropdownComposable(boolean expanded, Function0 onDismiss, ArrayList items, int selectedIndex, Function1 onSelect, int changedBits, int index) {
        this.index = index;
        this.expanded = expanded;
        this.onDismiss = onDismiss;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer;
        switch (this.index) {
            case 0: {
                composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(49);
                ArrayList items = this.items;
                int selectedIndex = this.selectedIndex;
                Function1 onSelect = this.onSelect;
                FactoryDropdownKt.FactoryDropdownMenu(this.expanded, this.onDismiss, items, selectedIndex, onSelect, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Reached by any index other than 0; this branch repeats case 0 exactly.
            default: {
                composer = (Composer) composerArg;
                ((Integer) changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(49);
                ArrayList items = this.items;
                int selectedIndex = this.selectedIndex;
                Function1 onSelect = this.onSelect;
                FactoryDropdownKt.FactoryDropdownMenu(this.expanded, this.onDismiss, items, selectedIndex, onSelect, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
