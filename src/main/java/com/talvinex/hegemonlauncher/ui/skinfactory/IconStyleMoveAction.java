/*
 * Reorders one item of an icon style draft by an integer offset given to invoke. It then keeps the
 * selection on the moved item, bumps the editor state and hands a refocus block to Q9.C_2.D on the
 * captured scope. The item's index and the list are fixed at construction and used only for the
 * bounds check.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

import java.util.List;

public final class IconStyleMoveAction implements B9.c_2 {
    public final int $index;
    public final List $items;
    public final Q9.A_2 $scope;
    public final e0.c0_2 $draftState;
    public final e0.a0_2 $selectedIndexState;
    public final e0.a0_2 $editorState;
    public final TVFocusManager $focusManager;

    public IconStyleMoveAction(int index, List items, Q9.A_2 scope,
                               e0.c0_2 draftState, e0.a0_2 selectedIndexState,
                               e0.a0_2 editorState, TVFocusManager focusManager) {
        this.$index = index;
        this.$items = items;
        this.$scope = scope;
        this.$draftState = draftState;
        this.$selectedIndexState = selectedIndexState;
        this.$editorState = editorState;
        this.$focusManager = focusManager;
    }

    // Moves the item by the given offset when the target position is inside the list, then refocuses it.
    @Override
    public final Object invoke(Object obj) {
        int delta = (Integer) obj;
        int newIndex = this.$index + delta;
        // Example: with 4 items, index 3 and delta 1 give newIndex 4, which fails the upper check,
        // so nothing changes. Delta -1 gives 2 and the move proceeds.
        if (newIndex >= 0 && newIndex < this.$items.size()) {
            ((IconStyleDraft) this.$draftState.getValue()).moveItem(this.$index, delta);
            ((e0.i0_2) this.$selectedIndexState).l(newIndex);
            // The editor state is bumped only after the draft and the selected index already
            // reflect the move.
            IconStyleEditorKt.bumpEditorState(this.$editorState);
            // The refocus block receives the offset, not the new index.
            IconStyleEditorKt$IconStyleEditorOverlay$19$3$2$5$6$1$1 refocus = new IconStyleEditorKt$IconStyleEditorOverlay$19$3$2$5$6$1$1(this.$focusManager, delta, null);
            Q9.C_2.D(this.$scope, null, null, refocus, 3);
        }
        return n9.z_2.a;
    }
}
