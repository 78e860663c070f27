/*
 * Replays HomeScreenSettingsKt.ContentRowItem for one content row. It passes the stored row, its
 * index, the row count, the move, delete, edit and toggle callbacks, flags and title, plus the
 * composer given to invoke.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.model.ContentRow;

public final class HomeScreenSettingsContent implements B9.e_2 {
    public final ContentRow row;
    public final int rowIndex;
    public final int rowCount;
    public final B9.c_2 onMoveUp;
    public final B9.c_2 onMoveDown;
    public final B9.e_2 onDelete;
    public final B9.a_2 onEdit;
    public final B9.a_2 onToggle;
    public final int flags;
    public final String title;
    public final int changedFlags;

    public HomeScreenSettingsContent(ContentRow row, int rowIndex, int rowCount,
            B9.c_2 onMoveUp, B9.c_2 onMoveDown,
            B9.e_2 onDelete, B9.a_2 onEdit,
            B9.a_2 onToggle, int flags, String title, int changedFlags) {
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
        e0.q_2 composer = (e0.q_2) o;
        ((Integer) o1).intValue();
        // Here changedFlags, not flags, is ORed with 1 and passed through e0.r_2.Q. flags goes to
        // ContentRowItem as stored, just ahead of title, so swapping the two int fields would
        // change what ContentRowItem receives.
        int changed = e0.r_2.Q(changedFlags | 1);
        HomeScreenSettingsKt.ContentRowItem(row, rowIndex, rowCount, onMoveUp, onMoveDown, onDelete, onEdit, onToggle, flags, title, composer, changed);
        return n9.z_2.a;
    }
}
