package com.talvinex.hegemonlauncher.ui.player;

import android.content.Context;

import com.talvinex.hegemonlauncher.service.voice.VoiceInput;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Player UI click handler; [kind] selects the action:
 * 0 = watch-party end press, 1 = start voice input, 2 = reset calibration.
 */
public final class PlayerUiCallback implements Function0 {
    /**
     * What each Object field holds depends on kind, and invoke casts it to match. A constructor
     * and kind that disagree fail with ClassCastException.
     */
    public final int kind;
    public final Object context;
    public final Object player;
    public final Object handle;
    public final Object launcher;
    public final androidx.compose.runtime.MutableState enabledState;
    public final androidx.compose.runtime.MutableState stateHolder;
    public final Object callback;

    /**
     * Voice mode: player holds the VoiceInput, handle the active-state callback, launcher the
     * permission launcher and callback the request counter.
     */
    public PlayerUiCallback(Context context, VoiceInput voiceInput, Function1 onVoiceActive, e.k_2 permissionLauncher,
            androidx.compose.runtime.MutableState enabledState, androidx.compose.runtime.MutableState stateHolder, androidx.compose.runtime.MutableState requestCount) {
        kind = 1;
        this.context = context;
        player = voiceInput;
        handle = onVoiceActive;
        launcher = permissionLauncher;
        this.enabledState = enabledState;
        this.stateHolder = stateHolder;
        callback = requestCount;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    androidx.compose.runtime.MutableState state = enabledState;
                    boolean enabled = (Boolean) state.getValue();
                    kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) player;
                    // Each press toggles the state. The first press sets it to true and starts one
                    // coroutine. The second sets it to false and starts the end coroutine, but
                    // only when a watch-party handle exists.
                    if (!enabled) {
                        state.setValue(Boolean.TRUE);
                        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlayerUIKt$rememberWatchPartyUi$onEndPress$1$1$1(state, null));
                    } else {
                        state.setValue(Boolean.FALSE);
                        WatchPartyHandle watchParty = (WatchPartyHandle) handle;
                        if (watchParty != null) {
                            androidx.compose.runtime.MutableState holder = stateHolder;
                            Function0 onEnd = (Function0) callback;
                            Context appContext = (Context) context;
                            AtomicReference reference = (AtomicReference) launcher;
                            kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                    new PlayerUIKt$rememberWatchPartyUi$onEndPress$1$1$2(appContext, watchParty, reference,
                                            holder, onEnd, null));
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                if (G6.A_2.a((Context) context, "android.permission.RECORD_AUDIO") == 0) {
                    androidx.compose.runtime.MutableState holder = stateHolder;
                    androidx.compose.runtime.MutableState requestCount = (androidx.compose.runtime.MutableState) callback;
                    ((Function1) handle).invoke(Boolean.TRUE);
                    WatchPartyChatOverlayKt$WatchPartyChatPanel$2.setEnabled(enabledState, false);
                    WatchPartyChatOverlayKt$WatchPartyChatPanel$2.setListening(holder, true);
                    requestCount.setValue(WatchPartyChatOverlayKt$WatchPartyChatPanel$2.getRequestCount(requestCount) + 1);
                    VoiceInput.startListening((VoiceInput) player);
                } else {
                    // Ask for the microphone permission first.
                    ((e.k_2) launcher).a("android.permission.RECORD_AUDIO");
                }
                return Unit.INSTANCE;
            default:
                {
                    androidx.compose.runtime.MutableState jobState = enabledState;
                    kotlinx.coroutines.Job job = (kotlinx.coroutines.Job) jobState.getValue();
                    if (job != null) {
                        job.c(null);
                    }
                    // The running job is cancelled before its holder is cleared, so the only
                    // reference to it is not lost while it still runs.
                    jobState.setValue(null);
                    stateHolder.setValue(CalibrationStep.WAITING_FOR_FIRST);
                    ((androidx.compose.runtime.MutableState) player).setValue(null);
                    ((androidx.compose.runtime.MutableState) handle).setValue(null);
                    ((androidx.compose.runtime.MutableState) context).setValue(null);
                    ((androidx.compose.runtime.MutableState) launcher).setValue(null);
                    ((androidx.compose.runtime.MutableState) callback).setValue(null);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Watch-party mode: player holds the coroutine scope, handle the possibly null party handle,
     * launcher the AtomicReference and callback the end callback.
     */
    public PlayerUiCallback(androidx.compose.runtime.MutableState enabledState, kotlinx.coroutines.CoroutineScope scope, WatchPartyHandle watchParty, Context context,
            AtomicReference reference, androidx.compose.runtime.MutableState stateHolder, Function0 onEnd) {
        kind = 0;
        this.enabledState = enabledState;
        player = scope;
        handle = watchParty;
        this.context = context;
        launcher = reference;
        this.stateHolder = stateHolder;
        callback = onEnd;
    }

    /**
     * Reset mode: every slot is a state holder, and invoke clears each of them to null.
     */
    public PlayerUiCallback(androidx.compose.runtime.MutableState enabledState, androidx.compose.runtime.MutableState stateHolder, androidx.compose.runtime.MutableState player, androidx.compose.runtime.MutableState handle,
            androidx.compose.runtime.MutableState context, androidx.compose.runtime.MutableState launcher, androidx.compose.runtime.MutableState callback) {
        kind = 2;
        this.enabledState = enabledState;
        this.stateHolder = stateHolder;
        this.player = player;
        this.handle = handle;
        this.context = context;
        this.launcher = launcher;
        this.callback = callback;
    }
}
