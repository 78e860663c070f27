package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.model.ContentRow;

/**
 * Holds every argument of one ContentRowItem call, so the same row can be drawn again later with
 * the same values.
 */
public final class HomeScreenSettingsContent implements kotlin.jvm.functions.Function2 {
    public final ContentRow row;
    public final int rowIndex;
    public final int rowCount;
    public final kotlin.jvm.functions.Function1 onMoveUp;
    public final kotlin.jvm.functions.Function1 onMoveDown;
    public final kotlin.jvm.functions.Function2 onDelete;
    public final kotlin.jvm.functions.Function0 onEdit;
    public final kotlin.jvm.functions.Function0 onToggle;
    public final int flags;
    public final String title;
    public final int changedFlags;

    public HomeScreenSettingsContent(ContentRow row, int rowIndex, int rowCount,
            kotlin.jvm.functions.Function1 onMoveUp, kotlin.jvm.functions.Function1 onMoveDown,
            kotlin.jvm.functions.Function2 onDelete, kotlin.jvm.functions.Function0 onEdit,
            kotlin.jvm.functions.Function0 onToggle, int flags, String title, int changedFlags) {
        this.row = row;
        this.rowIndex = rowIndex;
        this.rowCount = rowCount;
        this.onMoveUp = onMoveUp;
        this.onMoveDown = onMoveDown;
        this.onDelete = onDelete;
        this.onEdit = onEdit;
        this.onToggle = onToggle;
        this.flags = flags;
        this.title = title;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Throws ClassCastException if o is not an androidx.compose.runtime.Composer or o1 is not an Integer; the Integer
        // itself is read and dropped.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o;
        ((Integer) o1).intValue();
        // The low bit of changedFlags is always set before the call: 6 becomes 7, and 7 stays 7.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        HomeScreenSettingsKt.ContentRowItem(row, rowIndex, rowCount, onMoveUp, onMoveDown, onDelete, onEdit, onToggle, flags, title, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
