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
    public final e0.c0_2 enabledState;
    public final e0.c0_2 stateHolder;
    public final Object callback;

    /**
     * Voice mode: player holds the VoiceInput, handle the active-state callback, launcher the
     * permission launcher and callback the request counter.
     */
    public PlayerUiCallback(Context context, VoiceInput voiceInput, Function1 onVoiceActive, e.k_2 permissionLauncher,
            e0.c0_2 enabledState, e0.c0_2 stateHolder, e0.c0_2 requestCount) {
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
                    e0.c0_2 state = enabledState;
                    boolean enabled = (Boolean) state.getValue();
                    Q9.A_2 scope = (Q9.A_2) player;
                    // Each press toggles the state. The first press sets it to true and starts one
                    // coroutine. The second sets it to false and starts the end coroutine, but
                    // only when a watch-party handle exists.
                    if (!enabled) {
                        state.setValue(Boolean.TRUE);
                        Q9.C_2.D(scope, null, null, new PlayerUIKt$rememberWatchPartyUi$onEndPress$1$1$1(state, null), 3);
                    } else {
                        state.setValue(Boolean.FALSE);
                        WatchPartyHandle watchParty = (WatchPartyHandle) handle;
                        if (watchParty != null) {
                            e0.c0_2 holder = stateHolder;
                            Function0 onEnd = (Function0) callback;
                            Context appContext = (Context) context;
                            AtomicReference reference = (AtomicReference) launcher;
                            Q9.C_2.D(scope, null, null,
                                    new PlayerUIKt$rememberWatchPartyUi$onEndPress$1$1$2(appContext, watchParty, reference,
                                            holder, onEnd, null),
                                    3);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                if (G6.A_2.a((Context) context, "android.permission.RECORD_AUDIO") == 0) {
                    e0.c0_2 holder = stateHolder;
                    e0.c0_2 requestCount = (e0.c0_2) callback;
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
                    e0.c0_2 jobState = enabledState;
                    Q9.h0_2 job = (Q9.h0_2) jobState.getValue();
                    if (job != null) {
                        job.c(null);
                    }
                    // The running job is cancelled before its holder is cleared, so the only
                    // reference to it is not lost while it still runs.
                    jobState.setValue(null);
                    stateHolder.setValue(CalibrationStep.WAITING_FOR_FIRST);
                    ((e0.c0_2) player).setValue(null);
                    ((e0.c0_2) handle).setValue(null);
                    ((e0.c0_2) context).setValue(null);
                    ((e0.c0_2) launcher).setValue(null);
                    ((e0.c0_2) callback).setValue(null);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Watch-party mode: player holds the coroutine scope, handle the possibly null party handle,
     * launcher the AtomicReference and callback the end callback.
     */
    public PlayerUiCallback(e0.c0_2 enabledState, Q9.A_2 scope, WatchPartyHandle watchParty, Context context,
            AtomicReference reference, e0.c0_2 stateHolder, Function0 onEnd) {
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
    public PlayerUiCallback(e0.c0_2 enabledState, e0.c0_2 stateHolder, e0.c0_2 player, e0.c0_2 handle,
            e0.c0_2 context, e0.c0_2 launcher, e0.c0_2 callback) {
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
