/*
 * Acts as a state-reducer function that stores one row's item list into a ContentRowState. invoke
 * takes a StateResult and reads its state. It then adds or replaces the entry keyed by the row's
 * id in the row-content map, and returns a copied state stamped with the current time.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import reducer.StateResult;

import com.talvinex.hegemonlauncher.model.ContentRow;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function1;

public final class ContentRowMapUpdater implements Function1 {
    public final int caseId;
    public final ContentRow row;
    public final List items;

    public ContentRowMapUpdater(ContentRow contentRow, List list, int caseId) {
        this.caseId = caseId;
        this.row = contentRow;
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseId = this.caseId;
        ContentRow contentRow = this.row;
        List list = this.items;
        // Both branches build the same result, so caseId does not change the outcome.
        switch (caseId) {
            case 0:
                StateResult stateResult = (StateResult) obj;
                ContentRowState contentRowState = (ContentRowState) stateResult.state;
                // MapsKt.plus returns a new map; if the row id is already a key, its old list is
                // replaced by this list, otherwise the map grows by one entry.
                Map map = MapsKt.plus(((ContentRowState) stateResult.state).getRowContent(), new Pair(contentRow.getId(), list));
                // The last argument is the bit mask of Kotlin's copy$default convention, which
                // decides which passed arguments replace current values and which keep the state's
                // own.
                return ContentRowState.copy$default(contentRowState, null, map, null, null, System.currentTimeMillis(), 29);
            default:
                StateResult stateResult2 = (StateResult) obj;
                ContentRowState contentRowState2 = (ContentRowState) stateResult2.state;
                Map map2 = MapsKt.plus(((ContentRowState) stateResult2.state).getRowContent(), new Pair(contentRow.getId(), list));
                return ContentRowState.copy$default(contentRowState2, null, map2, null, null, System.currentTimeMillis(), 29);
        }
    }
}
