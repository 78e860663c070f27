/*
 * Runs a single rating submission when invoked with no arguments. It marks submittingState true,
 * clears resultState, and launches a RatingOverlayKt$RatingOverlay$submit$1 in scope through
 * Q9.C_2.D. Both states go to that submit object along with the context, target, rating and three
 * texts. While submittingState stays true, a later invoke does nothing.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import android.content.Context;

import com.talvinex.hegemonlauncher.rating.RatingTarget;

public final class RatingSubmitAction implements B9.a_2 {
    public final int rating;
    public final Q9.A_2 scope;
    /**
     * Must hold a Boolean: a null value would make the unboxing in invoke throw
     * NullPointerException.
     */
    public final e0.c0_2 submittingState;
    /**
     * Set to null at the start of each accepted submit, so an earlier result does not linger while
     * the new one runs.
     */
    public final e0.c0_2 resultState;
    public final Context context;
    public final RatingTarget target;
    public final String firstText;
    public final String secondText;
    public final String thirdText;

    public RatingSubmitAction(int rating, Q9.A_2 scope, e0.c0_2 submittingState, e0.c0_2 resultState, Context context, RatingTarget target, String firstText, String secondText, String thirdText) {
        this.rating = rating;
        this.scope = scope;
        this.submittingState = submittingState;
        this.resultState = resultState;
        this.context = context;
        this.target = target;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public final Object invoke() {
        int i = RatingOverlayKt.ZERO_VALUE;
        int ratingValue = this.rating;
        e0.c0_2 mutableState = this.submittingState;
        // Ignore repeated submits while one is in progress
        if (((Boolean) mutableState.getValue()).booleanValue()) {
            return n9.z_2.a;
        }
        // The flag is set before the launch, so a second invoke that arrives before the launched
        // work runs is already turned away by the check above.
        mutableState.setValue(Boolean.TRUE);
        e0.c0_2 mutableState2 = this.resultState;
        mutableState2.setValue(null);
        Context context = this.context;
        RatingTarget target = this.target;
        String first = this.firstText;
        String second = this.secondText;
        String third = this.thirdText;
        RatingOverlayKt$RatingOverlay$submit$1 submit = new RatingOverlayKt$RatingOverlay$submit$1(context, target, Integer.valueOf(ratingValue), first, second, third, mutableState, mutableState2, null);
        // Nothing in this class sets submittingState back to false, so after one accepted invoke,
        // later ones return early until other code clears it.
        Q9.C_2.D(this.scope, null, null, submit, 3);
        return n9.z_2.a;
    }
}
