/*
 * Handles selection of the tab at a fixed index. It marks the tab focused, records the time,
 * notifies the selection callback and requests focus on the matching tab key. It then hands a new
 * TabRowMenuKt$AnimatedTabRowMenu$10$2$1$2$5$1$1 built on the focus state to Q9.C_2.D with the
 * stored scope.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class TabSelectAction implements B9.a_2 {
    public final B9.c_2 onSelect;
    public final int index;
    public final Q9.A_2 scope;
    public final e0.c0_2 focusState;
    public final e0.c0_2 lastTime;

    public TabSelectAction(B9.c_2 onSelect, int index, Q9.A_2 scope, e0.c0_2 focusState, e0.c0_2 lastTime) {
        this.onSelect = onSelect;
        this.index = index;
        this.scope = scope;
        this.focusState = focusState;
        this.lastTime = lastTime;
    }

    @Override
    public final Object invoke() {
        B9.c_2 onSelect = this.onSelect;
        int index = this.index;
        Q9.A_2 scope = this.scope;
        e0.c0_2 focusState = this.focusState;
        e0.c0_2 lastTime = this.lastTime;
        try {
            focusState.setValue(Boolean.TRUE);
            lastTime.setValue(System.currentTimeMillis());
            onSelect.invoke(index);
            AppLogger.INSTANCE.getClass();
            // A focus failure is caught here so the final step still runs; a throw from the state
            // writes or from onSelect goes to the outer handler and skips everything after it.
            try {
                TVFocusManager.Companion.getClass();
                // The key is built from the index, so index 2 gives tab_2.
                TVFocusManager.requestFocusNow(TVFocusManager.Companion.getInstance(), "tab_" + index);
            } catch (Exception e) {
                e.getMessage();
                AppLogger.INSTANCE.getClass();
            }
            Q9.C_2.D(scope, null, null, new TabRowMenuKt$AnimatedTabRowMenu$10$2$1$2$5$1$1(focusState, null), 3);
        } catch (Exception e) {
            e.getMessage();
            AppLogger.INSTANCE.getClass();
        }
        return n9.z_2.a;
    }
}
