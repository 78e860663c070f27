/*
 * Resets discovery on the view model: it clears the discovery, removes the secondary criteria one
 * at a time, runs the refresh callback, and launches a follow-up coroutine that receives the UI
 * state holder. The two modes differ only in which coroutine body is launched.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.util.AppLogger;

import e0.k1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DiscoverContentTypeSelectorAction implements Function0 {
    public final int mode;
    public final DiscoverViewModel viewModel;
    public final Function0 onRefresh;
    public final e0.c0_2 uiState;

    public DiscoverContentTypeSelectorAction(DiscoverViewModel model, Function0 onRefresh, e0.c0_2 uiState, int mode) {
        this.mode = mode;
        this.viewModel = model;
        this.onRefresh = onRefresh;
        this.uiState = uiState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Function0 onRefresh = this.onRefresh;
        int index = 0;
        DiscoverViewModel viewModel = this.viewModel;
        k1_2 uiState = this.uiState;
        switch (this.mode) {
            case 0:
                {
                    // The count is read from the UI state before anything is cleared, and the loop
                    // then calls removeFirstSecondaryCriterion that many times; with no criteria
                    // the loop does nothing.
                    int size = ((DiscoverUiState) uiState.getValue()).getSecondaryCriteria().size();
                    viewModel.clearDiscovery();
                    for (; index < size; index++) {
                        viewModel.removeFirstSecondaryCriterion();
                    }
                    // The refresh callback runs only after clearing and all removals have been
                    // issued.
                    onRefresh.invoke();
                    AppLogger.INSTANCE.getClass();
                    X9.e_2 dispatcher = Q9.N_2.a;
                    // The body starts in a scope created from V9.p_2.a, not in a scope handed in
                    // by the caller, with null for the two middle arguments and 3 as the last.
                    Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null,
                            new DiscoverScreenKt$ContentTypeSelector$5$2$2$1$2(uiState, null), 3);
                    return unit;
                }
            default:
                {
                    int size = ((DiscoverUiState) uiState.getValue()).getSecondaryCriteria().size();
                    viewModel.clearDiscovery();
                    for (; index < size; index++) {
                        viewModel.removeFirstSecondaryCriterion();
                    }
                    onRefresh.invoke();
                    AppLogger.INSTANCE.getClass();
                    X9.e_2 dispatcher = Q9.N_2.a;
                    Q9.C_2.D(Q9.C_2.c(V9.p_2.a), null, null,
                            new DiscoverScreenKt$ContentTypeSelector$5$2$4$1$2(uiState, null), 3);
                    return unit;
                }
        }
    }
}
