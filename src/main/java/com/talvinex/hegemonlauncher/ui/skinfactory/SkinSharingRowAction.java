/*
 * Runs one of five row handlers. Each constructor fixes kind_ at a value from 0 to 4 and files its
 * arguments into shared fields whose types vary by kind. Kinds 0 to 2 build a sharing overlay task
 * from a file, a received skin or several state holders and hand it to Q9.C_2.D with the scope.
 * Kind 3 starts a wallpaper pick only while the flag in stateA_ is false, and kind 4 closes the
 * icon style dialog and calls IconStyleEditorKt.runWithCallback. invoke casts each field to the
 * type its kind's constructor stored, so a field cannot be read with another kind's type.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.social.ReceivedSkin;
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore;
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaWallpaper;

import java.io.File;

/** Row handlers of the sharing, wallpaper and icon style overlays; {@code kind_} selects which one runs. */
public final class SkinSharingRowAction implements B9.a_2 {
    public final int kind_;
    /**
     * A Q9.A_2 scope for kinds 0 to 3, and an e0.a0_2 for kind 4.
     */
    public final Object scope_;
    public final Context context;
    /**
     * A File for kind 0, a ReceivedSkin for kind 1, a state holder for kind 2, a String for kind 3
     * and an e0.a0_2 for kind 4.
     */
    public final Object payload;
    public final e0.c0_2 stateA_;
    public final e0.c0_2 stateB_;
    /**
     * A state holder, except for kind 3, where it holds the DaWallpaper.
     */
    public final Object stateC_;
    /**
     * A state holder for kinds 0, 1, 2 and 4, and the SettingsDataStore for kind 3.
     */
    public final Object extra_;
    /**
     * A SkinStore for kinds 0 and 2, a state holder for kinds 1 and 4, and the second String for
     * kind 3.
     */
    public final Object extraState_;

    /**
     * Kind 1: the received skin goes into payload and the last holder into extraState_.
     */
    public SkinSharingRowAction(Q9.A_2 scope, Context context, ReceivedSkin skin, e0.c0_2 stateA, e0.c0_2 stateB, e0.c0_2 stateC, e0.c0_2 extra, e0.c0_2 extraState) {
        this.kind_ = 1;
        this.scope_ = scope;
        this.context = context;
        this.payload = skin;
        this.stateA_ = stateA;
        this.stateB_ = stateB;
        this.stateC_ = stateC;
        this.extra_ = extra;
        this.extraState_ = extraState;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        Object extraState = this.extraState_;
        Object scope = this.scope_;
        Object stateC = this.stateC_;
        Object payload = this.payload;
        Object extra = this.extra_;
        switch (this.kind_) {
            case 0:
                {
                    // The task gets the file together with the skin store and four state holders;
                    // it is built anew on each click.
                    SkinSharingOverlayKt$SkinSharingOverlay$rows$2$1$1$1$1 task = new SkinSharingOverlayKt$SkinSharingOverlay$rows$2$1$1$1$1(this.stateA_,
                            (File) payload, this.context, (SkinStore) extraState, this.stateB_, (e0.c0_2) stateC, (e0.c0_2) extra, null);
                    Q9.C_2.D((Q9.A_2) scope, null, null, task, 3);
                    return unit;
                }
            case 1:
                {
                    Q9.A_2 coroutineScope = (Q9.A_2) scope;
                    // Kind 1 passes the same scope both to Q9.C_2.D and into the task itself.
                    Q9.C_2.D(coroutineScope, null, null,
                            new SkinSharingOverlayKt$SkinSharingOverlay$rows$7$1$1$1(this.context, (ReceivedSkin) payload, this.stateA_,
                            coroutineScope, this.stateB_, (e0.c0_2) stateC, (e0.c0_2) extra, (e0.c0_2) extraState, null), 3);
                    return unit;
                }
            case 2:
                {
                    Context context = this.context;
                    // The keyboard is hidden before the task is built and handed on.
                    SkinSharingOverlayKt.hideKeyboard(context);
                    SkinSharingOverlayKt$SkinSharingOverlay$6$4$1$1 task = new SkinSharingOverlayKt$SkinSharingOverlay$6$4$1$1(this.stateA_,
                            this.stateB_, (e0.c0_2) stateC, context, (SkinStore) extraState, (e0.c0_2) extra, (e0.c0_2) payload, null);
                    Q9.C_2.D((Q9.A_2) scope, null, null, task, 3);
                    return unit;
                }
            case 3:
                {
                    int initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                    // stateA_ must hold a non-null Boolean, because it is unboxed here; the pick
                    // task also receives stateA_ itself.
                    e0.c0_2 stateA = this.stateA_;
                    // Only one pick may run at a time.
                    if (!(Boolean) stateA.getValue()) {
                        WallpaperPickerOverlayKt$WallpaperPickerOverlay$pickImage$1 task = new WallpaperPickerOverlayKt$WallpaperPickerOverlay$pickImage$1(this.context,
                                (DaWallpaper) stateC, (SettingsDataStore) extra, (String) payload, (String) extraState, stateA, this.stateB_, null);
                        Q9.C_2.D((Q9.A_2) scope, null, null, task, 3);
                    }
                    return unit;
                }
            default:
                {
                    // stateA_ is switched off before runWithCallback runs, and stateB_ goes both
                    // into the IconStyleEditorCallback and to runWithCallback.
                    IconStyleEditorKt.setShowing(this.stateA_, false);
                    IconStyleEditorKt.runWithCallback(new IconStyleEditorCallback(this.context, this.stateB_, (e0.c0_2) stateC, (e0.a0_2) scope,
                            (e0.c0_2) extra, (e0.a0_2) payload), this.stateB_, (e0.c0_2) extraState);
                    return unit;
                }
        }
    }

    /**
     * Kind 0: the File goes into payload and the SkinStore into extraState_.
     */
    public SkinSharingRowAction(Q9.A_2 scope, e0.c0_2 stateA, File file, Context context, SkinStore store, e0.c0_2 stateB, e0.c0_2 stateC, e0.c0_2 extra) {
        this.kind_ = 0;
        this.scope_ = scope;
        this.stateA_ = stateA;
        this.payload = file;
        this.context = context;
        this.extraState_ = store;
        this.stateB_ = stateB;
        this.stateC_ = stateC;
        this.extra_ = extra;
    }

    /**
     * Kind 2: the SkinStore goes into extraState_ and the last state holder into payload.
     */
    public SkinSharingRowAction(Context context, Q9.A_2 scope, e0.c0_2 stateA, e0.c0_2 stateB, e0.c0_2 stateC, SkinStore store, e0.c0_2 extra, e0.c0_2 payload) {
        this.kind_ = 2;
        this.context = context;
        this.scope_ = scope;
        this.stateA_ = stateA;
        this.stateB_ = stateB;
        this.stateC_ = stateC;
        this.extraState_ = store;
        this.extra_ = extra;
        this.payload = payload;
    }

    /**
     * Kind 3: the wallpaper goes into stateC_, the store into extra_, and the two strings into
     * payload and extraState_, in that order.
     */
    public SkinSharingRowAction(DaWallpaper wallpaper, Q9.A_2 scope, e0.c0_2 stateA, Context context, SettingsDataStore store, String first, String second, e0.c0_2 stateB) {
        this.kind_ = 3;
        this.stateC_ = wallpaper;
        this.scope_ = scope;
        this.stateA_ = stateA;
        this.context = context;
        this.extra_ = store;
        this.payload = first;
        this.extraState_ = second;
        this.stateB_ = stateB;
    }

    /**
     * Kind 4: both e0.a0_2 values go into scope_ and payload rather than into the state fields.
     */
    public SkinSharingRowAction(e0.c0_2 stateA, Context context, e0.c0_2 stateB, e0.c0_2 stateC, e0.a0_2 scope, e0.c0_2 extra, e0.a0_2 payload, e0.c0_2 extraState) {
        this.kind_ = 4;
        this.stateA_ = stateA;
        this.context = context;
        this.stateB_ = stateB;
        this.stateC_ = stateC;
        this.scope_ = scope;
        this.extra_ = extra;
        this.payload = payload;
        this.extraState_ = extraState;
    }
}
