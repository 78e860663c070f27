/*
 * Keeps a HomeScreenState in a MutableStateFlow, starting from a default instance, and exposes it
 * read-only as optimizedState; isInitialized starts false.
 */
package com.talvinex.hegemonlauncher.ui.optimization;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class HomeScreenOptimizationManager {
    public static final int $stable = 0;
    private final MutableStateFlow _optimizedState = StateFlowKt.MutableStateFlow(new HomeScreenState());
    private boolean isInitialized;
    private final String TAG = "HomeScreenOptimization";
    /**
     * Views the same flow, so values set on _optimizedState reach its collectors.
     */
    private final StateFlow optimizedState = FlowKt.asStateFlow(_optimizedState);
}
