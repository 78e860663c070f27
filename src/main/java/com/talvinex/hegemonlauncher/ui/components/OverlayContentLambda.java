/*
 * Stores up to two objects and a boolean and, when invoked with a composer, feeds them to one of
 * five overlay composables picked by kind. The first constructor takes kind from its caller, and
 * branches 0 and 1 read its first and content arguments. The other three constructors fix kinds 2,
 * 3 and 4. first and second carry different types per kind, so every branch casts them back, and a
 * mismatch shows up only as a ClassCastException in invoke.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.components.overlay.TraktSyncDebugData;
import com.talvinex.hegemonlauncher.ui.components.overlay.TraktSyncDebugOverlayKt;
import com.talvinex.hegemonlauncher.ui.player.PlayerPauseInfoOverlayKt;
import com.talvinex.hegemonlauncher.ui.player.WatchPartyHudOverlayKt;
import com.talvinex.hegemonlauncher.ui.player.WatchPartyHudState;
import com.talvinex.hegemonlauncher.ui.screens.weather.WeatherOverlayKt;
import com.talvinex.hegemonlauncher.viewmodel.WeatherUiState;

public final class OverlayContentLambda implements B9.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Kind 0 needs first to be a modifier and content to be castable to m0.e_2; kind 1 needs first
     * to be a TraktSyncDebugData and content to be castable to B9.a_2.
     */
    public OverlayContentLambda(boolean flag, Object first, n9.e_2 content, int changed, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = content;
    }

    public OverlayContentLambda(int changed, String title, String date, boolean isPlaying) {
        this.kind = 2;
        this.first = title;
        this.second = date;
        this.flag = isPlaying;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        e0.q_2 composer = (e0.q_2) composerValue;
        ((Integer) changedValue).intValue();
        switch (kind) {
            case 0: {
                // Branches 0 and 1 pass the literal 385 through e0.r_2.Q, and the others pass 1.
                int changed = e0.r_2.Q(385);
                m0.e_2 composableLambda = (m0.e_2) second;
                TabRowMenuKt.TabRowContainer(flag, (s0.r_2) first, composableLambda, composer, changed);
                return n9.z_2.a;
            }
            case 1: {
                int changed = e0.r_2.Q(385);
                TraktSyncDebugData debugData = (TraktSyncDebugData) first;
                B9.a_2 onDismiss = (B9.a_2) second;
                TraktSyncDebugOverlayKt.TraktSyncDebugOverlay(flag, debugData, onDismiss, composer, changed);
                return n9.z_2.a;
            }
            case 2: {
                int changed = e0.r_2.Q(1);
                // Despite the local name, this is the second string from the constructor.
                // PauseInfoSectionTitle gets first, then second, then the flag, which for the kind
                // 2 constructor means title, date, isPlaying.
                String title = (String) second;
                boolean isPlaying = flag;
                PlayerPauseInfoOverlayKt.PauseInfoSectionTitle((String) first, title, isPlaying, composer, changed);
                return n9.z_2.a;
            }
            case 3: {
                int changed = e0.r_2.Q(1);
                WatchPartyHudState watchPartyHudState = (WatchPartyHudState) second;
                s0.r_2 modifier = (s0.r_2) first;
                WatchPartyHudOverlayKt.WatchPartyHudOverlay(flag, watchPartyHudState, modifier, composer, changed);
                return n9.z_2.a;
            }
            // Any kind other than 0 to 3 lands here, so it needs first to be a WeatherUiState and
            // second to be a B9.a_2.
            default: {
                int changed = e0.r_2.Q(1);
                boolean isVisible = flag;
                B9.a_2 action = (B9.a_2) second;
                WeatherOverlayKt.WeatherContent((WeatherUiState) first, isVisible, action, composer, changed);
                return n9.z_2.a;
            }
        }
    }

    public OverlayContentLambda(WeatherUiState weatherUiState, boolean isVisible, B9.a_2 action, int changed) {
        this.kind = 4;
        this.first = weatherUiState;
        this.flag = isVisible;
        this.second = action;
    }

    public OverlayContentLambda(boolean newMessageReceived, WatchPartyHudState state, s0.r_2 modifier, int changed) {
        this.kind = 3;
        this.flag = newMessageReceived;
        this.second = state;
        this.first = modifier;
    }
}
