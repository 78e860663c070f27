/*
 * Reacts to a boolean toggle. On true, it forwards TRUE to the toggle callback, hides the panel,
 * shows the input, increments a pending counter and starts voice input; on false, it does nothing
 * but return Unit.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.service.voice.VoiceInput;

public final class VoiceInputToggleCallback implements kotlin.jvm.functions.Function1 {
    public final VoiceInput voiceInput;
    public final kotlin.jvm.functions.Function1 onVoiceToggle;
    public final androidx.compose.runtime.MutableState panelVisible;
    public final androidx.compose.runtime.MutableState inputVisible;
    public final androidx.compose.runtime.MutableState pendingCount;

    public VoiceInputToggleCallback(VoiceInput voiceInput, kotlin.jvm.functions.Function1 onVoiceToggle,
                                    androidx.compose.runtime.MutableState panelVisible, androidx.compose.runtime.MutableState inputVisible,
                                    androidx.compose.runtime.MutableState pendingCount) {
        this.voiceInput = voiceInput;
        this.onVoiceToggle = onVoiceToggle;
        this.panelVisible = panelVisible;
        this.inputVisible = inputVisible;
        this.pendingCount = pendingCount;
    }

    @Override
    public final Object invoke(Object enabled) {
        // A null argument fails on unboxing, so callers must pass a real Boolean.
        if (((Boolean) enabled)) {
            this.onVoiceToggle.invoke((Boolean.TRUE));
            panelVisible.setValue(false);
            inputVisible.setValue(true);
            // pendingCount must hold a non-null Integer, or the unboxing throws; each true toggle
            // raises it by exactly one.
            pendingCount.setValue((Integer) pendingCount.getValue() + 1);
            voiceInput.start();
        }
        return kotlin.Unit.INSTANCE;
    }
}
