/*
 * One Function2 class serves two roles fixed by its constructor. With a label it composes the
 * uppercase pause info label, and with a Context it forwards two integers to
 * MainActivity.followPartyEpisode.
 */
package com.talvinex.hegemonlauncher.ui.player;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.talvinex.hegemonlauncher.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContextActivityLambda implements Function2 {
    // 0: uppercase label, 1: forwards two ints to the hosting MainActivity
    public final int kind;
    public final Object captured;

    public ContextActivityLambda(Context context) {
        this.kind = 1;
        this.captured = context;
    }

    private Object followOnActivity(int first, int second) {
        Context context = (Context) this.captured;
        // A Context that is not a MainActivity, or null, turns the call into a no-op that still
        // returns Unit.
        MainActivity mainActivity = context instanceof MainActivity ? (MainActivity) context : null;
        if (mainActivity != null) {
            mainActivity.followPartyEpisode(first, second);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Ignores the second argument, and the changed bits are always
                // updateChangedFlags(1) because the label constructor does not keep its changed
                // value.
                PlayerPauseInfoOverlayKt.PauseInfoUppercaseLabel(RecomposeScopeImplKt.updateChangedFlags(1), composer, (String) this.captured);
                return Unit.INSTANCE;
            default:
                return followOnActivity((Integer) obj, (Integer) obj2);
        }
    }

    public ContextActivityLambda(String label, int changed) {
        this.kind = 0;
        this.captured = label;
    }
}
