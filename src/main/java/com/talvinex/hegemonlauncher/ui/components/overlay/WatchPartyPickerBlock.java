/*
 * A composable callback that draws the watch party time picker columns by passing its captured
 * count, width, height, padding, enabled flag and content lambda to
 * WatchPartyPickersKt.TimePickerColumns. invoke casts its first argument to a Compose Composer, so
 * it must be called with one.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class WatchPartyPickerBlock implements kotlin.jvm.functions.Function2 {
    public final int count;
    public final int width;
    public final int height;
    public final int padding;
    public final boolean enabled;
    /**
     * Handed unchanged to TimePickerColumns as its content argument; invoke does not call it.
     */
    public final kotlin.jvm.functions.Function2 content;

    public WatchPartyPickerBlock(final int count, final int width, final int height, final int padding, final boolean enabled, final kotlin.jvm.functions.Function2 content, final int changed) {
        this.count = count;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.enabled = enabled;
        this.content = content;
    }

    @Override
    public final Object invoke(final Object composerObj, final Object changedObj) {
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Number) changedObj).intValue();
        // renderPicker always receives the fixed value androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609), whatever change value the
        // caller passed.
        this.renderPicker(composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609));
        return kotlin.Unit.INSTANCE;
    }

    /**
     * The fields are passed in the order TimePickerColumns declares its parameters, with the
     * composer and the change value last.
     */
    private void renderPicker(final androidx.compose.runtime.Composer composer, final int changed) {
        final boolean enabled = this.enabled;
        final kotlin.jvm.functions.Function2 content = this.content;
        WatchPartyPickersKt.TimePickerColumns(this.count, this.width, this.height, this.padding, enabled, content, composer, changed);
    }
}
