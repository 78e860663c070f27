/*
 * Stores a name, two q0.p_2 values, twelve MutableStates, a coroutine scope and a Context, and on
 * invoke forwards them all to WallpaperPickerOverlayKt.openDeviantArtGrid together with
 * DaKind.STATIC. The call passes the states in their numbered order and does not read or change
 * any of them here, so openDeviantArtGrid controls how they change.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class WallpaperPickerCallback implements Function0 {
    /**
     * Moves to the very end of the openDeviantArtGrid call, after DaKind.STATIC, although it comes
     * first in the constructor.
     */
    public final String name;
    public final q0.p_2 primary;
    public final q0.p_2 secondary;
    public final MutableState state1;
    public final MutableState state2;
    public final MutableState state3;
    public final MutableState state4;
    public final MutableState state5;
    public final MutableState state6;
    public final MutableState state7;
    public final MutableState state8;
    public final MutableState state9;
    public final MutableState state10;
    /**
     * Placed between state10 and state11 in both the constructor and the forwarded call. The
     * Context likewise sits between state11 and state12.
     */
    public final CoroutineScope scope;
    public final MutableState state11;
    public final Context context;
    public final MutableState state12;

    public WallpaperPickerCallback(String name, q0.p_2 primary, q0.p_2 secondary, MutableState state1, MutableState state2, MutableState state3, MutableState state4, MutableState state5, MutableState state6, MutableState state7, MutableState state8, MutableState state9, MutableState state10, CoroutineScope scope, MutableState state11, Context context, MutableState state12) {
        this.name = name;
        this.primary = primary;
        this.secondary = secondary;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
        this.state4 = state4;
        this.state5 = state5;
        this.state6 = state6;
        this.state7 = state7;
        this.state8 = state8;
        this.state9 = state9;
        this.state10 = state10;
        this.scope = scope;
        this.state11 = state11;
        this.context = context;
        this.state12 = state12;
    }

    @Override // Function0
    public final Object invoke() {
        q0.p_2 primary = this.primary;
        q0.p_2 secondary = this.secondary;
        int i = WallpaperPickerOverlayKt.INITIAL_INDEX;
        // The kind is always DaKind.STATIC, so this callback can only open the grid for that kind.
        // Opening another kind needs a separate callback or a stored kind field.
        WallpaperPickerOverlayKt.openDeviantArtGrid(primary, secondary, this.state1, this.state2, this.state3, this.state4, this.state5, this.state6, this.state7, this.state8, this.state9, this.state10, this.scope, this.state11, this.context, this.state12, DaKind.STATIC, this.name);
        return Unit.INSTANCE;
    }
}
