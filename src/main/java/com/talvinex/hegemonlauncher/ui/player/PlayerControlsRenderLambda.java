/*
 * Stores the arguments of a SeekBar call (two longs, two booleans, a modifier, a seek callback, a
 * changed mask and a defaults mask) and replays that call with a composer. The changed mask is
 * passed with its lowest bit set, while defaults is forwarded unchanged as the last argument.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class PlayerControlsRenderLambda implements B9.e_2 {
    public final long arg0;
    public final long arg1;
    public final boolean arg2;
    public final boolean arg3;
    public final s0.r_2 arg4;
    public final B9.c_2 arg5;
    public final int arg6;
    public final int arg7;

    public PlayerControlsRenderLambda(long arg0, long arg1, boolean arg2, boolean arg3, s0.r_2 modifier, B9.c_2 onSeek, int changed, int defaults) {
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = modifier;
        this.arg5 = onSeek;
        this.arg6 = changed;
        this.arg7 = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        PlayerControlsOverlayKt.SeekBar(this.arg0, this.arg1, this.arg2, this.arg3, this.arg4, this.arg5, (e0.q_2) composer, e0.r_2.Q(this.arg6 | 1), this.arg7);
        return n9.z_2.a;
    }
}
