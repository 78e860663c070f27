/*
 * One class serving two roles chosen by caseId. For 0 it is a reducer that stores the excluded set
 * into a ContentRowState copy. For any other value it is a predicate over map entries that answers
 * whether the entry's value lies outside that set.
 */
package com.talvinex.hegemonlauncher.viewmodel;

import reducer.StateResult;

import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class ExcludedItemsFilter implements Function1 {
    public final int caseId;
    public final Set excluded;

    public ExcludedItemsFilter(int caseId, Set set) {
        this.caseId = caseId;
        this.excluded = set;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                StateResult stateResult = (StateResult) obj;
                ContentRowState contentRowState = (ContentRowState) stateResult.state;
                return ContentRowState.copy$default(contentRowState, null, null, null, this.excluded, 0L, 47);
            default:
                // Returns true to keep an entry: with excluded {a}, an entry whose value is a
                // yields false and one whose value is b yields true. The argument must be a
                // Map.Entry here, or the cast throws ClassCastException.
                return Boolean.valueOf(!this.excluded.contains(((Map.Entry) obj).getValue()));
        }
    }
}
