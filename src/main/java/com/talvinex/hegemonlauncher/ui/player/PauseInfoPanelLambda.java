/*
 * A Function2 that, when invoked with a Composer, composes the cast and crew list again from the
 * captured list and Level.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PauseInfoPanelLambda implements Function2 {
    public final List unique;
    public final PauseInfoPanelState.Level leftSide;

    /**
     * The changed argument is not kept; invoke passes updateChangedFlags(1) regardless.
     */
    public PauseInfoPanelLambda(List list, PauseInfoPanelState.Level level, int changed) {
        this.unique = list;
        this.leftSide = level;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        PlayerPauseInfoOverlayKt.CastCrewList(this.unique, this.leftSide, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
