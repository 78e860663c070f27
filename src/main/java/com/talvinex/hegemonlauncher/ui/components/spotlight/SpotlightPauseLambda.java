package com.talvinex.hegemonlauncher.ui.components.spotlight;

import com.talvinex.hegemonlauncher.ui.player.PlayerPauseInfoOverlayKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;

import s0.o_2;

/**
 * The fields change type with classId. For 0 they hold modifier, onStart and onEnd; for 1 they
 * hold title, list and info.
 */
public final class SpotlightPauseLambda implements kotlin.jvm.functions.Function2 {
    public final int classId;
    public final int $$changed;
    public final boolean $enabled;
    public final Object $info;
    public final Object $items;
    public final boolean $visible;
    public final Object $title;

    /**
     * Stores modifier in $title, onStart in $items and onEnd in $info; case 0 reads them back in
     * that mapping.
     */
    public SpotlightPauseLambda(boolean enabled, boolean visible, s0.r_2 modifier, kotlin.jvm.functions.Function6 onStart, kotlin.jvm.functions.Function1 onEnd, int changed) {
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
        switch (classId) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                SpotlightAnimationsKt.SpotlightController(enabled, visible, (s0.r_2) title, (kotlin.jvm.functions.Function6) items, (kotlin.jvm.functions.Function1) info, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                // These casts match only the second constructor. Note that visible moves to fourth
                // place in this call.
                PlayerPauseInfoOverlayKt.PlayerPauseInfoOverlay(enabled, (String) title, (List) items, visible, (o_2) info, composer2, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return kotlin.Unit.INSTANCE;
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
