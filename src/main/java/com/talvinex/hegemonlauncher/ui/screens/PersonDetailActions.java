/*
 * Runs one of three actions, chosen by switch_mode, over four untyped slots whose types depend on
 * the mode. Modes 0 and 1 call c(null) on the job held in a one-element array, then store there
 * the result of Q9.C_2.D, which is given the scope and a new scrollBio object. Mode 0 passes -1 to
 * that object and mode 1 passes 1. Mode 2 checks flagState: if it is true, it runs the dismiss
 * callback and resets the flag; otherwise it queues a non-empty focus key. It then runs the final
 * callback in either case.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

import w.Y0_2;

public final class PersonDetailActions implements B9.a_2 {
    /**
     * Holds a Y0_2 in modes 0 and 1, and the B9.a_2 run last in mode 2.
     */
    public final Object scrollStateOrCallback;
    /**
     * Holds a Q9.A_2 in modes 0 and 1, and the String focus key in mode 2.
     */
    public final Object scopeOrFocusKey;
    /**
     * Holds a one-element Q9.h0_2 array in modes 0 and 1, and the dismiss B9.a_2 in mode 2.
     */
    public final Object jobsOrDismiss;
    public final e0.c0_2 flagState;
    public final int switch_mode;

    public PersonDetailActions(Object obj, Object obj2, Object obj3, e0.c0_2 mutableState, int i) {
        switch_mode = i;
        jobsOrDismiss = obj;
        scopeOrFocusKey = obj2;
        scrollStateOrCallback = obj3;
        flagState = mutableState;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (switch_mode) {
            case 0:
                // The single slot is shared by modes 0 and 1, so each call replaces the previous
                // job. Slot 0 can be null before the first call, which the null check handles.
                Q9.h0_2[] jobs = (Q9.h0_2[]) this.jobsOrDismiss;
                Q9.h0_2 job = jobs[0];
                if (job != null) {
                    job.c(null);
                }
                jobs[0] = Q9.C_2.D((Q9.A_2) this.scopeOrFocusKey, null, null, new PersonDetailScreenKt$PersonDetailScreen$scrollBio$1((Y0_2) this.scrollStateOrCallback, -1, this.flagState, null), 3);
                return n9.z_2.a;
            case 1:
                Q9.h0_2[] jobs2 = (Q9.h0_2[]) this.jobsOrDismiss;
                Q9.h0_2 job2 = jobs2[0];
                if (job2 != null) {
                    job2.c(null);
                }
                jobs2[0] = Q9.C_2.D((Q9.A_2) this.scopeOrFocusKey, null, null, new PersonDetailScreenKt$PersonDetailScreen$scrollBio$1((Y0_2) this.scrollStateOrCallback, 1, this.flagState, null), 3);
                return n9.z_2.a;
            default:
                AppLogger logger = AppLogger.INSTANCE;
                e0.c0_2 mutableState = this.flagState;
                ((Boolean) mutableState.getValue()).getClass();
                logger.getClass();
                // Resetting the flag after dismissing makes the next invocation take the focus
                // branch instead.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    ((B9.a_2) this.jobsOrDismiss).invoke();
                    mutableState.setValue(false);
                } else {
                    String str = (String) this.scopeOrFocusKey;
                    // An empty key skips the enqueue, but the final callback still runs.
                    if (str.length() > 0) {
                        TVFocusManager.Companion.getClass();
                        ((TVFocusManager.Companion) null).getInstance().getPendingRequests().enqueue(str);
                    }
                }
                ((B9.a_2) this.scrollStateOrCallback).invoke();
                return n9.z_2.a;
        }
    }
}
