/*
 * Holds every argument of one ColorPickerDialog call so that the call can be replayed with a new
 * Composer when Compose recomposes that part of the screen. invoke casts its first argument to
 * Composer and only unboxes the second. It then forwards the stored values in their original
 * order.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ColorPickerDialogComposable implements Function2 {
    public final String title;
    public final ColorPickerModel pickerModel;
    public final int colorIndex;
    public final String subtitle;
    public final List colors;
    public final List palette;
    public final Function1 onColorSelected;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Modifier modifier;
    /**
     * Holds the changed flags of the original call, which are reused on every replay instead of
     * the flags passed to invoke.
     */
    public final int changedBits;

    public ColorPickerDialogComposable(String title, ColorPickerModel pickerModel, int colorIndex, String subtitle, List colors, List palette, Function1 onColorSelected, Function0 onConfirm, Function0 onCancel, Modifier modifier, int changedBits) {
        this.title = title;
        this.pickerModel = pickerModel;
        this.colorIndex = colorIndex;
        this.subtitle = subtitle;
        this.colors = colors;
        this.palette = palette;
        this.onColorSelected = onColorSelected;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.modifier = modifier;
        this.changedBits = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        // Bit 0 is set before updateChangedFlags; in Compose that bit forces the call to run
        // instead of being skipped. For example, stored flags of 6 go in as 7.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
        Function0 onCancel = this.onCancel;
        Modifier modifier = this.modifier;
        ColorPickerDialogKt.ColorPickerDialog(this.title, this.pickerModel, this.colorIndex, this.subtitle, this.colors, this.palette, this.onColorSelected, this.onConfirm, onCancel, modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
