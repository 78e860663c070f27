/*
 * Holds one shared composable lambda that calls ScreensaverOverlayKt.ScreensaverContent when the
 * composer's Y check on the $changed flags passes, and calls b0 on the composer otherwise.
 */
package com.talvinex.hegemonlauncher.screensaver.dream;

import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverOverlayKt;

import e0.q_2;

import m0.e_2;

import n9.z_2;

public final class ComposableSingletons$HegemonDreamServiceKt {

    public static final ComposableSingletons$HegemonDreamServiceKt INSTANCE = new ComposableSingletons$HegemonDreamServiceKt();

    private static B9.e_2 lambda1 = new e_2(new B9.e_2() {
        @Override
        public final Object invoke(Object composerArg, Object changedArg) {
            q_2 composer = (q_2) composerArg;
            int $changed = ((Number) changedArg).intValue();
            // Y receives the low bit of $changed and whether its two low bits differ from 2; the
            // content is emitted only when Y returns true.
            if (composer.Y($changed & 1, ($changed & 3) != 2)) {
                ScreensaverOverlayKt.ScreensaverContent(0, composer);
            } else {
                composer.b0();
            }
            return z_2.a;
        }
    }, false, 1142450291);

    public static B9.e_2 getLambda1() {
        return lambda1;
    }
}
