/*
 * Function2 class that composes one of two screens again from eight captured arguments. Kind 0 is
 * the player loading screen, built from strings, a Double and an Integer. Kind 1 is the home
 * screen, built from functions and an X. The constructor fixes kind, and invoke casts the eight
 * object slots back to the parameter types.
 */
package com.talvinex.hegemonlauncher.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.fragment.app.X;

import com.talvinex.hegemonlauncher.ui.screens.HomeScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PlayerScreenLambda implements Function2 {
    // 0: player loading screen, 1: home screen
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;
    /**
     * Holds the changed bits for the loading screen, but the home screen's separate trailing
     * argument.
     */
    public final int flags;

    public PlayerScreenLambda(Function2 first, Function1 second, Function0 third, Function0 fourth, X fifth, Function1 sixth, Function2 seventh, Function2 eighth, int changed, int flags) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                // Passes flags with bit 1 set as the changed bits; sixth goes after seventh and
                // eighth, matching the order of this call.
                PlayerLoadingScreenKt.PlayerLoadingScreen((String) this.first, (String) this.second, (String) this.third, (String) this.fourth, (String) this.fifth, (Double) this.seventh, (Integer) this.eighth, (String) this.sixth, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                // Here changed is fixed at updateChangedFlags(1) and flags follows it; the
                // constructor's changed value is not kept.
                HomeScreenKt.HomeScreen((Function2) this.first, (Function1) this.second, (Function0) this.third, (Function0) this.fourth, (X) this.fifth, (Function1) this.sixth, (Function2) this.seventh, (Function2) this.eighth, composer2, RecomposeScopeImplKt.updateChangedFlags(1), this.flags);
                return Unit.INSTANCE;
        }
    }

    /**
     * Parameters follow PlayerLoadingScreen's order, so the Double and Integer land in seventh and
     * eighth and the last String in sixth.
     */
    public PlayerScreenLambda(String first, String second, String third, String fourth, String fifth, Double seventh, Integer eighth, String sixth, int flags) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.sixth = sixth;
        this.flags = flags;
    }
}
