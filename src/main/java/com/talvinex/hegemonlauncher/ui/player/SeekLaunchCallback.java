/*
 * A one-argument callback that receives a target position. It builds a block carrying that
 * position and all the captured values, then hands the block with scope to Q9.C_2.D.
 */
package com.talvinex.hegemonlauncher.ui.player;

import android.content.Context;

import com.talvinex.hegemonlauncher.util.AppLogger;

public final class SeekLaunchCallback implements B9.c_2 {
    public final Q9.A_2 scope;
    public final Context context;
    public final String url;
    public final boolean autoStart;
    public final int index;
    public final int mode;
    /**
     * The position and duration states are passed on to the block rather than read here.
     */
    public final e0.c0_2 positionState;
    public final e0.c0_2 durationState;

    public SeekLaunchCallback(Q9.A_2 scope, Context context, String url, boolean autoStart, int index, int mode, e0.c0_2 positionState, e0.c0_2 durationState) {
        this.scope = scope;
        this.context = context;
        this.url = url;
        this.autoStart = autoStart;
        this.index = index;
        this.mode = mode;
        this.positionState = positionState;
        this.durationState = durationState;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Long, or the cast and unboxing throw.
        long longValue = (Long) obj;
        AppLogger.INSTANCE.getClass();
        // The block's final argument is null; the position sits between mode and the two states.
        PlayerUIKt$PlayerUIContent$36$16$1$1 block = new PlayerUIKt$PlayerUIContent$36$16$1$1(context, url, autoStart, index, mode, longValue, positionState, durationState, null);
        // The block is handed over together with scope; invoke itself returns n9.z_2.a.
        Q9.C_2.D(scope, null, null, block, 3);
        return n9.z_2.a;
    }
}
