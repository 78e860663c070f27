/*
 * Runs one of seven click handlers, chosen by kind, over three untyped captured values whose types
 * depend on kind and are cast in invoke. Kinds 0 and 1 serve the wallpaper picker: 0 hands a
 * settings task to Q9.C_2.D, and 1 sets three state holders. Kinds 2 to 4 run callbacks, and kind
 * 4 asks for confirmation first when the skin draft is modified. Kind 5 passes its values to
 * SkinFactoryOverlayKt.handleSaveResult, and any other kind forwards a value to a callback and
 * clears a holder.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme;
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft;

/** Handlers with three captured values; {@code kind} selects which one runs. */
public final class SkinFactoryAction3 implements B9.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Callers must order first, second and third to match the casts of the chosen kind; a mismatch
     * fails with ClassCastException only when invoke runs.
     */
    public SkinFactoryAction3(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        Object second = this.second;
        Object third = this.third;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                {
                    int initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                    WallpaperPickerOverlayKt$WallpaperPickerOverlay$rows$2$4$1$1$1 task = new WallpaperPickerOverlayKt$WallpaperPickerOverlay$rows$2$4$1$1$1((SettingsDataStore) second,
                            (ScreensaverTheme) third, null);
                    // Here first is the scope, while second and third give the task the settings
                    // store and the screensaver theme.
                    Q9.C_2.D((Q9.A_2) first, null, null, task, 3);
                    return unit;
                }
            case 1:
                {
                    int initialIndex = WallpaperPickerOverlayKt.INITIAL_INDEX;
                    DaKind daKind = DaKind.STATIC;
                    ((e0.c0_2) first).setValue(daKind);
                    WpScreen screen = WpScreen.DA_CATEGORIES;
                    ((e0.c0_2) second).setValue(screen);
                    ((e0.c0_2) third).setValue(null);
                    return unit;
                }
            case 2:
                {
                    // The keyboard is hidden before the callback held in first runs.
                    FactoryRenameKt.hideKeyboard((Context) second, (e0.c0_2) third);
                    ((B9.a_2) first).invoke();
                    return unit;
                }
            case 3:
                {
                    ((B9.e_2) first).invoke((String) second, (String) third);
                    return unit;
                }
            case 4:
                // Unsaved changes ask for confirmation first.
                if (((SkinDraft) first).isModified()) {
                    // Setting the third holder to true asks for confirmation, and the callback in
                    // second does not run on this path.
                    Boolean confirm = Boolean.TRUE;
                    ((e0.c0_2) third).setValue(confirm);
                } else {
                    ((B9.a_2) second).invoke();
                }
                return unit;
            case 5:
                {
                    // first must be the SkinFactoryController, second a B9.c_2 and third a state
                    // holder.
                    SkinFactoryOverlayKt.handleSaveResult((SkinFactoryController) first, (B9.c_2) second, (e0.c0_2) third);
                    return unit;
                }
            default:
                {
                    // The value in field i of second goes to the callback in first, and only then
                    // is the third holder set to null.
                    Object value = ((n9.j) second).i;
                    ((B9.c_2) first).invoke(value);
                    ((e0.c0_2) third).setValue(null);
                    return unit;
                }
        }
    }
}
