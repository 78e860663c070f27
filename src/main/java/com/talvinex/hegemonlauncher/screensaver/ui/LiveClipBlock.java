/*
 * Callback that, when invoked with a composer and a changed Integer, renders ScreensaverLiveClip
 * for the stored file and returns z_2.a. Both kind branches make the identical call, so kind does
 * not change the output.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import e0.q_2;
import e0.r_2;

import java.io.File;

import n9.z_2;

public final class LiveClipBlock implements B9.e_2 {

    public final int kind;
    public final File file;

    /**
     * changed is not kept; invoke always passes the constant 1 through r_2.Q.
     */
    public LiveClipBlock(File file, int changed, int kind) {
        this.kind = kind;
        this.file = file;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0:
                ScreensaverLiveClipKt.ScreensaverLiveClip(this.file, composer, r_2.Q(1));
                break;
            default:
                ScreensaverLiveClipKt.ScreensaverLiveClip(this.file, composer, r_2.Q(1));
                break;
        }
        return z_2.a;
    }
}
