package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Tab click handler. It sets focus and stamps the current time before calling onSelect, so
 * onSelect sees both values already set.
 */
public final class TabSelectAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final kotlin.jvm.functions.Function1 onSelect;
    public final int index;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState focusState;
    public final androidx.compose.runtime.MutableState lastTime;

    public TabSelectAction(kotlin.jvm.functions.Function1 onSelect, int index, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState focusState, androidx.compose.runtime.MutableState lastTime) {
        this.onSelect = onSelect;
        this.index = index;
        this.scope = scope;
        this.focusState = focusState;
        this.lastTime = lastTime;
    }

    @Override
    public final kotlin.Unit invoke() {
        kotlin.jvm.functions.Function1 onSelect = this.onSelect;
        int index = this.index;
        kotlinx.coroutines.CoroutineScope scope = this.scope;
        androidx.compose.runtime.MutableState focusState = this.focusState;
        androidx.compose.runtime.MutableState lastTime = this.lastTime;
        // Any exception from these steps is logged and swallowed, so a click never throws to the
        // caller.
        try {
            focusState.setValue(Boolean.TRUE);
            lastTime.setValue(System.currentTimeMillis());
            onSelect.invoke(index);
            AppLogger.INSTANCE.getClass();
            // A focus failure is caught here, so the coroutine below is still launched.
            try {
                TVFocusManager.Companion.getClass();
                TVFocusManager.Companion.getInstance().requestFocusNow("tab_" + index);
            } catch (Exception e) {
                e.getMessage();
                AppLogger.INSTANCE.getClass();
            }
            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new TabRowMenuKt$AnimatedTabRowMenu$10$2$1$2$5$1$1(focusState, null));
        } catch (Exception e) {
            e.getMessage();
            AppLogger.INSTANCE.getClass();
        }
        return kotlin.Unit.INSTANCE;
    }
}
