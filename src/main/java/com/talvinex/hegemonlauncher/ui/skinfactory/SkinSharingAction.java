/*
 * Runs one of four handlers, chosen by kind_. The first two constructors fix kind_ at 2 and 3, and
 * the third takes it from its caller. Kind 0 lists the skin exchange directory and switches to the
 * files screen, kind 1 stores a received skin and opens its inbox item, kind 2 hands a wallpaper
 * task for a name to Q9.C_2.D, and any other kind hides the keyboard and navigates back. The
 * Object fields are cast per kind, so each field's type depends on the constructor that built the
 * instance.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.social.ReceivedSkin;

import java.io.File;
import java.util.List;

/** Handlers of the sharing and wallpaper overlays; {@code kind_} selects which one runs. */
public final class SkinSharingAction implements B9.a_2 {
    /**
     * A Context for kinds 0 and 3, a ReceivedSkin for kind 1 and a scope for kind 2.
     */
    public final Object target_;
    /**
     * The SettingsDataStore for kind 2, otherwise a state holder; kind 0 writes Screen.FILES into
     * it.
     */
    public final Object store_;
    /**
     * The name String for kind 2, the back callback for kind 3, and a state holder for kinds 0 and
     * 1.
     */
    public final Object name_;
    public final e0.c0_2 state_;
    public final int kind_;

    public SkinSharingAction(Q9.A_2 scope, SettingsDataStore store, String name, e0.c0_2 state) {
        this.kind_ = 2;
        this.target_ = scope;
        this.store_ = store;
        this.name_ = name;
        this.state_ = state;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        Object store = this.store_;
        e0.c0_2 state = this.state_;
        Object name = this.name_;
        Object target = this.target_;
        switch (this.kind_) {
            case 0:
                {
                    // Lists the exchange directory and shows it on the files screen.
                    File directory = SkinTransfer.skinDirectory((Context) target);
                    File[] files;
                    List list;
                    // A null directory or a null listing falls back to o9.t_2.i, so the state
                    // always receives a value before the screen changes.
                    if (directory != null && (files = directory.listFiles(new E8.a_2(7))) != null) {
                        list = o9.l_2.M(files, new SkinTransfer$listExchangeFiles$$inlined$sortedBy$1<>());
                    } else {
                        list = o9.t_2.i;
                    }
                    // The list is stored first, then the screen becomes FILES and the name holder
                    // is cleared.
                    state.setValue(list);
                    Screen screen = Screen.FILES;
                    ((e0.c0_2) store).setValue(screen);
                    ((e0.c0_2) name).setValue(null);
                    return unit;
                }
            case 1:
                {
                    // The chosen skin is stored before navigating, so the INBOX_ITEM screen is
                    // reached with it already set.
                    state.setValue((ReceivedSkin) target);
                    SkinSharingOverlayKt.navigateTo((e0.c0_2) store, (e0.c0_2) name, Screen.INBOX_ITEM);
                    return unit;
                }
            case 2:
                {
                    int initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                    WallpaperPickerOverlayKt$WallpaperPickerOverlay$cells$1$1$1$1 task = new WallpaperPickerOverlayKt$WallpaperPickerOverlay$cells$1$1$1$1((SettingsDataStore) store,
                            (String) name, state, null);
                    // The scope in target runs the task that carries the store, the name and the
                    // state holder.
                    Q9.C_2.D((Q9.A_2) target, null, null, task, 3);
                    return unit;
                }
            default:
                // The keyboard is hidden before navigateBack receives the back callback, the state
                // and the screen holder.
                SkinSharingOverlayKt.hideKeyboard((Context) target);
                SkinSharingOverlayKt.navigateBack((B9.a_2) name, state, (e0.c0_2) store);
                return unit;
        }
    }

    /**
     * Fixes kind 3, so target must be a Context and name_ the back callback.
     */
    public SkinSharingAction(Context context, B9.a_2 onBack, e0.c0_2 state, e0.c0_2 store) {
        this.kind_ = 3;
        this.target_ = context;
        this.name_ = onBack;
        this.state_ = state;
        this.store_ = store;
    }

    /**
     * Used for kinds 0 and 1; target must be a Context for kind 0 and a ReceivedSkin for kind 1.
     */
    public SkinSharingAction(Object target, e0.c0_2 state, e0.c0_2 store, e0.c0_2 name, int kind) {
        this.kind_ = kind;
        this.target_ = target;
        this.state_ = state;
        this.store_ = store;
        this.name_ = name;
    }
}
