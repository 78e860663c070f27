/*
 * A single click handler whose behavior is fixed by which of three constructors built it. Kind 0
 * toggles an armed flag, and on a press while armed it launches the end-of-watch-party coroutine.
 * Kind 1 starts voice input once RECORD_AUDIO is granted, and otherwise only requests that
 * permission. Any other kind, built as 2, cancels a stored Job and resets calibration state. The
 * Object-typed fields hold different types per kind, so invoke casts each one according to the
 * constructor that filled it.
 */
package com.talvinex.hegemonlauncher.ui.player;

import android.content.Context;

import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.runtime.MutableState;
import androidx.core.content.ContextCompat;

import com.talvinex.hegemonlauncher.service.voice.VoiceInput;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Player UI click handler; [kind] selects the action:
 * 0 = watch-party end press, 1 = start voice input, 2 = reset calibration.
 */
public final class PlayerUiCallback implements Function0 {
    public final int kind;
    /**
     * The Object fields are reused per kind: for example, player is a CoroutineScope for kind 0, a
     * VoiceInput for kind 1 and a MutableState for kind 2.
     */
    public final Object context;
    public final Object player;
    public final Object handle;
    public final Object launcher;
    /**
     * Holds a Boolean flag for kinds 0 and 1 and a Job or null for kind 2.
     */
    public final MutableState enabledState;
    public final MutableState stateHolder;
    public final Object callback;

    /**
     * Kind 1: handle is the Function1 told about activation, launcher the permission launcher, and
     * callback the MutableState counting requests.
     */
    public PlayerUiCallback(Context context, VoiceInput voiceInput, Function1 onVoiceActive, ActivityResultLauncher permissionLauncher,
            MutableState enabledState, MutableState stateHolder, MutableState requestCount) {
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
                    MutableState state = enabledState;
                    // The unboxing cast requires enabledState to hold a non-null Boolean in kind
                    // 0.
                    boolean enabled = (Boolean) state.getValue();
                    CoroutineScope scope = (CoroutineScope) player;
                    // First press while not armed: set the flag to true and launch resetEndArmed
                    // on the scope with that same state.
                    if (!enabled) {
                        state.setValue(Boolean.TRUE);
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (s, continuation) -> WatchPartyEndArmKt.resetEndArmed(state, continuation));
                    } else {
                        // Press while armed: disarm first, then end the party only if a handle was
                        // supplied; with a null handle the press only disarms.
                        state.setValue(Boolean.FALSE);
                        WatchPartyHandle watchParty = (WatchPartyHandle) handle;
                        if (watchParty != null) {
                            MutableState holder = stateHolder;
                            Function0 onEnd = (Function0) callback;
                            Context appContext = (Context) context;
                            AtomicReference reference = (AtomicReference) launcher;
                            // The values are copied into locals before launching, so the coroutine
                            // receives the context, handle, reference, holder and onEnd captured
                            // by this instance.
                            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                    (s, continuation) -> WatchPartyEndKt.endWatchPartyHost(appContext, watchParty, reference,
                                            holder, onEnd, continuation));
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                // A result of 0 is PackageManager.PERMISSION_GRANTED; without it only the request
                // is launched and no state changes.
                if (ContextCompat.checkSelfPermission((Context) context, "android.permission.RECORD_AUDIO") == 0) {
                    // Order on grant: report true to the handle callback, set enabledState false
                    // and stateHolder true, bump the count, and start the VoiceInput last.
                    MutableState holder = stateHolder;
                    MutableState requestCount = (MutableState) callback;
                    ((Function1) handle).invoke(Boolean.TRUE);
                    enabledState.setValue(false);
                    holder.setValue(true);
                    // The count is unboxed, incremented and reboxed, so a value of 2 becomes 3 on
                    // each granted press.
                    requestCount.setValue((Integer) requestCount.getValue() + 1);
                    ((VoiceInput) player).start();
                } else {
                    // Ask for the microphone permission first.
                    ((ActivityResultLauncher) launcher).launch("android.permission.RECORD_AUDIO");
                }
                return Unit.INSTANCE;
            default:
                {
                    // In kind 2 this slot holds the calibration Job; a null value skips the
                    // cancel.
                    MutableState jobState = enabledState;
                    Job job = (Job) jobState.getValue();
                    if (job != null) {
                        job.cancel(null);
                    }
                    // The job slot is cleared and the step returns to WAITING_FOR_FIRST before the
                    // five other MutableStates are set to null.
                    jobState.setValue(null);
                    stateHolder.setValue(CalibrationStep.WAITING_FOR_FIRST);
                    ((MutableState) player).setValue(null);
                    ((MutableState) handle).setValue(null);
                    ((MutableState) context).setValue(null);
                    ((MutableState) launcher).setValue(null);
                    ((MutableState) callback).setValue(null);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Kind 0: handle may be null, launcher is the AtomicReference and callback is the onEnd
     * Function0 run after ending.
     */
    public PlayerUiCallback(MutableState enabledState, CoroutineScope scope, WatchPartyHandle watchParty, Context context,
            AtomicReference reference, MutableState stateHolder, Function0 onEnd) {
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
     * Kind 2: every slot is a MutableState, enabledState must hold a Job or null, and stateHolder
     * must accept a CalibrationStep.
     */
    public PlayerUiCallback(MutableState enabledState, MutableState stateHolder, MutableState player, MutableState handle,
            MutableState context, MutableState launcher, MutableState callback) {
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
