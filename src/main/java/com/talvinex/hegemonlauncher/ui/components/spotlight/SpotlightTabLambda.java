/*
 * Replays one of three composable calls from invoke, chosen by classId: 0 calls SpotlightItems, 1
 * calls SpotlightItemsOverlay and any other value calls TabRowMenuKt.MenuStripBody. The
 * five-argument constructor fixes classId at 2 and stores an m0.e_2 content in $items. The
 * six-argument constructor takes classId from the caller and stores a List.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;

import com.talvinex.hegemonlauncher.ui.components.TabRowMenuKt;

import e0.q_2;

import java.util.List;

import n9.z_2;

import s0.r_2;

public final class SpotlightTabLambda implements B9.e_2 {
    public final int classId;
    public final int $$changed;
    public final Object $items;
    public final r_2 $modifier;
    public final boolean $enabled;
    public final boolean $visible;

    public SpotlightTabLambda(boolean enabled, r_2 modifier, boolean visible, m0.e_2 content, int changed) {
        this.classId = 2;
        this.$enabled = enabled;
        this.$modifier = modifier;
        this.$visible = visible;
        this.$items = content;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.classId;
        Object items = this.$items;
        int changed = this.$$changed;
        r_2 modifier = this.$modifier;
        boolean visible = this.$visible;
        boolean enabled = this.$enabled;
        switch (classId) {
            case 0:
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).intValue();
                SpotlightAnimationsKt.SpotlightItems(enabled, visible, (List) items, modifier, composer, e0.r_2.Q(changed | 1));
                return z_2.a;
            case 1:
                q_2 composer2 = (q_2) composerArg;
                ((Integer) changedArg).intValue();
                SpotlightAnimationsKt.SpotlightItemsOverlay(enabled, visible, (List) items, modifier, composer2, e0.r_2.Q(changed | 1));
                return z_2.a;
            default:
                q_2 composer3 = (q_2) composerArg;
                ((Integer) changedArg).intValue();
                // MenuStripBody takes modifier before visible, unlike the two spotlight calls,
                // which take visible and items first.
                TabRowMenuKt.MenuStripBody(enabled, this.$modifier, visible, (m0.e_2) items, composer3, e0.r_2.Q(changed | 1));
                return z_2.a;
        }
    }

    /**
     * Callers should pass 0 or 1 here, since any other classId reaches the default branch, which
     * casts the stored List to m0.e_2.
     */
    public SpotlightTabLambda(boolean enabled, boolean visible, List list, r_2 modifier, int changed, int classId) {
        this.classId = classId;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$items = list;
        this.$modifier = modifier;
        this.$$changed = changed;
    }
}
