/*
 * Reducer function that swaps the row-content map of a ContentRowState for a prepared
 * LinkedHashMap. invoke casts its argument to StateResult, copies its ContentRowState with the
 * held map in the second slot, and returns the copy. The same map reference goes into the copy on
 * every invocation, so invoking the updater twice hands the identical map object to both calls.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import reducer.StateResult;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;

public final class MapStateUpdater implements Function1 {
    public final int caseId;
    /**
     * Held by reference and read on each invoke, so changes made to this map after construction
     * are visible to later invocations.
     */
    public final LinkedHashMap map;

    public MapStateUpdater(int caseId, LinkedHashMap linkedHashMap) {
        this.caseId = caseId;
        this.map = linkedHashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseId = this.caseId;
        LinkedHashMap linkedHashMap = this.map;
        // The seven branches pass the same arguments and the same mask, so any caseId, including
        // values above 5, yields the same copy.
        switch (caseId) {
            case 0:
                StateResult stateResult = (StateResult) obj;
                ContentRowState contentRowState = (ContentRowState) stateResult.state;
                return ContentRowState.copy$default(contentRowState, null, linkedHashMap, null, null, 0L, 61);
            case 1:
                StateResult stateResult2 = (StateResult) obj;
                ContentRowState contentRowState2 = (ContentRowState) stateResult2.state;
                return ContentRowState.copy$default(contentRowState2, null, linkedHashMap, null, null, 0L, 61);
            case 2:
                StateResult stateResult3 = (StateResult) obj;
                ContentRowState contentRowState3 = (ContentRowState) stateResult3.state;
                return ContentRowState.copy$default(contentRowState3, null, linkedHashMap, null, null, 0L, 61);
            case 3:
                StateResult stateResult4 = (StateResult) obj;
                ContentRowState contentRowState4 = (ContentRowState) stateResult4.state;
                return ContentRowState.copy$default(contentRowState4, null, linkedHashMap, null, null, 0L, 61);
            case 4:
                StateResult stateResult5 = (StateResult) obj;
                ContentRowState contentRowState5 = (ContentRowState) stateResult5.state;
                return ContentRowState.copy$default(contentRowState5, null, linkedHashMap, null, null, 0L, 61);
            case 5:
                StateResult stateResult6 = (StateResult) obj;
                ContentRowState contentRowState6 = (ContentRowState) stateResult6.state;
                return ContentRowState.copy$default(contentRowState6, null, linkedHashMap, null, null, 0L, 61);
            default:
                StateResult stateResult7 = (StateResult) obj;
                ContentRowState contentRowState7 = (ContentRowState) stateResult7.state;
                return ContentRowState.copy$default(contentRowState7, null, linkedHashMap, null, null, 0L, 61);
        }
    }
}
