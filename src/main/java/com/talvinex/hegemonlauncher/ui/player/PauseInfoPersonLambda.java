/*
 * One Function2 class replays one of two composable calls with captured arguments: kind 0 composes
 * a cast person item from a PauseInfoPerson, and kind 1 a discover screen year item from a String.
 * The constructor used fixes kind, and invoke forwards the captured changed bits with bit 1 set.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PauseInfoPersonLambda implements Function2 {
    // 0: cast person item, 1: discover year item
    public final int kind;
    public final Object subject;
    public final int first;
    public final int second;
    public final boolean flag;
    public final Function0 action;
    public final int changed;

    public PauseInfoPersonLambda(PauseInfoPerson pauseInfoPerson, int first, int second, boolean flag, Function0 action, int changed) {
        this.kind = 0;
        this.subject = pauseInfoPerson;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                PlayerPauseInfoOverlayKt.CastPersonItem((PauseInfoPerson) this.subject, this.first, this.second, this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // YearItem takes the flag and action before the two ints, the reverse of
                // CastPersonItem's order, so the shared fields are reordered here.
                DiscoverScreenKt.YearItem((String) this.subject, this.flag, this.action, this.first, this.second, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Parameters come in YearItem's order; storing them in the shared fields lets invoke rebuild
     * either call.
     */
    public PauseInfoPersonLambda(String str, boolean flag, Function0 action, int first, int second, int changed) {
        this.kind = 1;
        this.subject = str;
        this.flag = flag;
        this.action = action;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }
}
