package com.talvinex.hegemonlauncher.ui.components.overlay;

import android.content.Context;

import com.talvinex.hegemonlauncher.rating.RatingTarget;

/**
 * Click handler for one star rating. The submittingState flag allows at most one submit at a time
 * for that state.
 */
public final class RatingSubmitAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int rating;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState submittingState;
    public final androidx.compose.runtime.MutableState resultState;
    public final Context context;
    public final RatingTarget target;
    public final String firstText;
    public final String secondText;
    public final String thirdText;

    public RatingSubmitAction(int rating, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState submittingState, androidx.compose.runtime.MutableState resultState, Context context, RatingTarget target, String firstText, String secondText, String thirdText) {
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
    public final kotlin.Unit invoke() {
        int i = RatingOverlayKt.ZERO_VALUE;
        int ratingValue = this.rating;
        androidx.compose.runtime.MutableState mutableState = this.submittingState;
        // Ignore repeated submits while one is in progress
        if (((Boolean) mutableState.getValue()).booleanValue()) {
            return kotlin.Unit.INSTANCE;
        }
        // This is set before the submit block is built, so a second click that arrives before the
        // block runs already sees true and returns early.
        mutableState.setValue(Boolean.TRUE);
        androidx.compose.runtime.MutableState mutableState2 = this.resultState;
        // Clears any earlier result so that only the new outcome ends up in resultState.
        mutableState2.setValue(null);
        Context context = this.context;
        RatingTarget target = this.target;
        String first = this.firstText;
        String second = this.secondText;
        String third = this.thirdText;
        // Both states are handed to the submit block, so resetting submittingState is up to that
        // block; nothing here sets it back to false.
        RatingOverlayKt$RatingOverlay$submit$1 submit = new RatingOverlayKt$RatingOverlay$submit$1(context, target, Integer.valueOf(ratingValue), first, second, third, mutableState, mutableState2, null);
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, submit);
        return kotlin.Unit.INSTANCE;
    }
}
