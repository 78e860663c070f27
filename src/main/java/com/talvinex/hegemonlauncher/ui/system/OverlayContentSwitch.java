/*
 * Picks which overlay content to compose from the kind fixed at construction, and passes the
 * stored callback, the composer and r_2.Q(1) to the chosen function.
 */
package com.talvinex.hegemonlauncher.ui.system;

import B9.a_2;
import B9.e_2;

import com.talvinex.hegemonlauncher.ui.welcome.WelcomeCinematicStepsKt;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class OverlayContentSwitch implements e_2 {
    public final int kind;
    public final a_2 onDone;

    public OverlayContentSwitch(int flag, int kind, a_2 function0) {
        this.kind = kind;
        this.onDone = function0;
    }

    /**
     * p1 is cast to the composer and p2 is not read. Cases 0 to 2 render the grace-period, expired
     * and first-launch content, and case 3 renders the Watch Next onboarding overlay.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        q_2 composer = (q_2) p1;
        a_2 onContinue = this.onDone;
        int i;
        switch (kind) {
            case 0:
                i = r_2.Q(1);
                SystemValidationOverlayKt.showGracePeriodContent(onContinue, composer, i);
                return z_2.a;
            case 1:
                i = r_2.Q(1);
                SystemValidationOverlayKt.showExpiredContent(onContinue, composer, i);
                return z_2.a;
            case 2:
                i = r_2.Q(1);
                SystemValidationOverlayKt.showFirstLaunchContent(onContinue, composer, i);
                return z_2.a;
            case 3:
                i = r_2.Q(1);
                WatchNextOnboardingOverlayKt.WatchNextOnboardingOverlay(onContinue, composer, i);
                return z_2.a;
            // Any other kind, including negative values, falls through to FinalStep.
            default:
                i = r_2.Q(1);
                WelcomeCinematicStepsKt.FinalStep(onContinue, composer, i);
                return z_2.a;
        }
    }
}
