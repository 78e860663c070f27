/*
 * Holds every argument of one CitadelScreenKt.CitadelScreen call, plus its change flags, so the
 * call can be repeated later with the same values. invoke casts its first argument to e0.q_2 and
 * passes it as the composer, then calls CitadelScreen with the stored fields in constructor order
 * and returns n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import java.util.List;
import java.util.Set;

public final class CitadelScreenComposable implements B9.e_2 {
    public final List $items;
    public final RowsStyle $rowsStyle;
    public final s0.r_2 $modifier;
    public final String $title;
    public final String $subtitle;
    public final B9.c_2 $onItemClick;
    public final B9.e_2 $onPrimaryAction;
    public final B9.e_2 $onSecondaryAction;
    public final Set $selectedIds;
    public final B9.e_2 $footer;
    /**
     * These are the change flags from the original call. invoke sets bit 0 before passing them
     * through e0.r_2.Q, so 6 becomes 7 and 7 stays 7.
     */
    public final int $$changed;

    public CitadelScreenComposable(List $items_, RowsStyle $rowsStyle, s0.r_2 $modifier, String $title, String $subtitle, B9.c_2 $onItemClick, B9.e_2 $onPrimaryAction, B9.e_2 $onSecondaryAction_, Set $selectedIds, B9.e_2 $footer, int $$changed) {
        this.$items = $items_;
        this.$rowsStyle = $rowsStyle;
        this.$modifier = $modifier;
        this.$title = $title;
        this.$subtitle = $subtitle;
        this.$onItemClick = $onItemClick;
        this.$onPrimaryAction = $onPrimaryAction;
        this.$onSecondaryAction = $onSecondaryAction_;
        this.$selectedIds = $selectedIds;
        this.$footer = $footer;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        e0.q_2 $composer = (e0.q_2) p1;
        ((Integer) p2).intValue();
        int i = e0.r_2.Q(this.$$changed | 1);
        CitadelScreenKt.CitadelScreen(this.$items, this.$rowsStyle, this.$modifier, this.$title, this.$subtitle, this.$onItemClick, this.$onPrimaryAction, this.$onSecondaryAction, this.$selectedIds, this.$footer, $composer, i);
        return n9.z_2.a;
    }
}
