/*
 * Replays one of two composable calls from invoke, chosen by classId, which each constructor
 * fixes. The first constructor sets 0 and replays SpotlightController; the second sets 1 and
 * replays PlayerPauseInfoOverlay. Three untyped fields, $title, $items and $info, hold different
 * kinds of value depending on the constructor, and invoke casts them back according to classId.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;

import com.talvinex.hegemonlauncher.ui.player.PlayerPauseInfoOverlayKt;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

import s0.o_2;

public final class SpotlightPauseLambda implements B9.e_2 {
    public final int classId;
    public final int $$changed;
    public final boolean $enabled;
    public final Object $info;
    public final Object $items;
    public final boolean $visible;
    public final Object $title;

    public SpotlightPauseLambda(boolean enabled, boolean visible, s0.r_2 modifier, B9.i_2 onStart, B9.c_2 onEnd, int changed) {
        this.classId = 0;
        this.$enabled = enabled;
        this.$visible = visible;
        this.$title = modifier;
        this.$items = onStart;
        this.$info = onEnd;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int classId = this.classId;
        Object info = this.$info;
        Object items = this.$items;
        Object title = this.$title;
        int changed = this.$$changed;
        boolean visible = this.$visible;
        boolean enabled = this.$enabled;
        // Each branch casts the shared fields to the types its own constructor stored, so classId
        // and the constructor must stay paired. The default branch is the one that serves classId
        // 1.
        switch (classId) {
            case 0:
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).intValue();
                SpotlightAnimationsKt.SpotlightController(enabled, visible, (s0.r_2) title, (B9.i_2) items, (B9.c_2) info, composer, r_2.Q(changed | 1));
                return z_2.a;
            default:
                q_2 composer2 = (q_2) composerArg;
                ((Integer) changedArg).intValue();
                // Argument order here is enabled, title, items, visible, info, which differs from
                // the field order.
                PlayerPauseInfoOverlayKt.PlayerPauseInfoOverlay(enabled, (String) title, (List) items, visible, (o_2) info, composer2, r_2.Q(changed | 1));
                return z_2.a;
        }
    }

    public SpotlightPauseLambda(boolean enabled, String title, List list, boolean visible, o_2 info, int changed) {
        this.classId = 1;
        this.$enabled = enabled;
        this.$title = title;
        this.$items = list;
        this.$visible = visible;
        this.$info = info;
        this.$$changed = changed;
    }
}
