/*
 * Forwards one click to a wallpaper grid opener, passing sixteen captured values through unchanged
 * and in a fixed order. Kinds 0 to 2 call openDeviantArtGrid with a DaKind, LIVE for 0 and 2 and
 * STATIC for 1, plus a trailing null. Kind 3 and any other kind call openPixabayGrid with the same
 * sixteen values. The fields are read only in invoke, so the constructor's argument order must
 * match the order both openers take.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;

/** Opens a wallpaper source grid; {@code kind} selects the source and kind of wallpaper. */
public final class WallpaperLaunchAction implements B9.a_2 {
    public final int kind;
    /**
     * The two q0.p_2 values lead the argument list of both openers.
     */
    public final q0.p_2 listA;
    public final q0.p_2 listB;
    public final e0.c0_2 stateA;
    public final e0.c0_2 stateB;
    public final e0.c0_2 stateC;
    public final e0.c0_2 stateD;
    public final e0.c0_2 stateE;
    public final e0.c0_2 stateF;
    public final e0.c0_2 stateG;
    public final e0.c0_2 stateH;
    public final e0.c0_2 stateI;
    public final e0.c0_2 stateJ;
    /**
     * The scope sits between stateJ and stateK in both openers' argument lists.
     */
    public final Q9.A_2 scope;
    public final e0.c0_2 stateK;
    public final Context context;
    public final e0.c0_2 stateL;

    public WallpaperLaunchAction(q0.p_2 listA, q0.p_2 listB, e0.c0_2 stateA, e0.c0_2 stateB, e0.c0_2 stateC, e0.c0_2 stateD, e0.c0_2 stateE,
            e0.c0_2 stateF, e0.c0_2 stateG, e0.c0_2 stateH, e0.c0_2 stateI, e0.c0_2 stateJ, Q9.A_2 scope, e0.c0_2 stateK,
            Context context, e0.c0_2 stateL, int kind) {
        // Only kind picks the branch; every other field is forwarded as it is.
        this.kind = kind;
        this.listA = listA;
        this.listB = listB;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.stateF = stateF;
        this.stateG = stateG;
        this.stateH = stateH;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.scope = scope;
        this.stateK = stateK;
        this.context = context;
        this.stateL = stateL;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        int initialIndex;
        DaKind daKind;
        switch (this.kind) {
            case 0:
                initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                // Kinds 0 and 2 make the same call with DaKind.LIVE.
                daKind = DaKind.LIVE;
                WallpaperPickerOverlayKt.openDeviantArtGrid(this.listA, this.listB, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, this.stateG, this.stateH, this.stateI, this.stateJ, this.scope, this.stateK, this.context, this.stateL, daKind, null);
                break;
            case 1:
                initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                // Only kind 1 asks for DaKind.STATIC.
                daKind = DaKind.STATIC;
                WallpaperPickerOverlayKt.openDeviantArtGrid(this.listA, this.listB, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, this.stateG, this.stateH, this.stateI, this.stateJ, this.scope, this.stateK, this.context, this.stateL, daKind, null);
                break;
            case 2:
                initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                daKind = DaKind.LIVE;
                WallpaperPickerOverlayKt.openDeviantArtGrid(this.listA, this.listB, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, this.stateG, this.stateH, this.stateI, this.stateJ, this.scope, this.stateK, this.context, this.stateL, daKind, null);
                break;
            case 3:
                // The Pixabay opener takes no DaKind and no trailing null, and kind 3 and the
                // default make identical calls.
                WallpaperPickerOverlayKt.openPixabayGrid(this.listA, this.listB, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, this.stateG, this.stateH, this.stateI, this.stateJ, this.scope, this.stateK, this.context, this.stateL);
                break;
            default:
                WallpaperPickerOverlayKt.openPixabayGrid(this.listA, this.listB, this.stateA, this.stateB, this.stateC, this.stateD, this.stateE, this.stateF, this.stateG, this.stateH, this.stateI, this.stateJ, this.scope, this.stateK, this.context, this.stateL);
        }

        return unit;
    }
}
