package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.service.voice.VoiceInput;

/**
 * This callback reacts only to true. False, or any non-true Boolean, returns without touching the
 * state. A null argument fails on unboxing.
 */
public final class VoiceInputToggleCallback implements B9.c_2 {
    public final VoiceInput voiceInput;
    public final B9.c_2 onVoiceToggle;
    public final e0.c0_2 panelVisible;
    public final e0.c0_2 inputVisible;
    public final e0.c0_2 pendingCount;

    public VoiceInputToggleCallback(VoiceInput voiceInput, B9.c_2 onVoiceToggle,
                                    e0.c0_2 panelVisible, e0.c0_2 inputVisible,
                                    e0.c0_2 pendingCount) {
        this.voiceInput = voiceInput;
        this.onVoiceToggle = onVoiceToggle;
        this.panelVisible = panelVisible;
        this.inputVisible = inputVisible;
        this.pendingCount = pendingCount;
    }

    @Override
    public final Object invoke(Object enabled) {
        if (((Boolean) enabled)) {
            // The toggle callback runs before the panel and input flags change and before
            // listening starts.
            this.onVoiceToggle.invoke((Boolean.TRUE));
            WatchPartyChatOverlayKt$WatchPartyChatPanel$2.setBoolState(panelVisible, false);
            WatchPartyChatOverlayKt$WatchPartyChatPanel$2.setFlagState(inputVisible, true);
            // Every enabling event adds one, so a count of 2 becomes 3.
            pendingCount.setValue(WatchPartyChatOverlayKt$WatchPartyChatPanel$2.getIntState(pendingCount) + 1);
            VoiceInput.startListening(voiceInput);
        }
        return n9.z_2.a;
    }
}
