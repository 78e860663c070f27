/*
 * Replays one of three composables with stored text and callbacks, chosen by the variant. The
 * five-argument constructor always yields variant 2, which composes IconStyleEditorKt.LabelRow
 * with an IconStyleLabels. The six-argument constructor takes its variant from the caller: 0
 * composes ChoiceRow and 1 composes SkinFactoryOverlayKt.ConfirmButtons, each with three Function0
 * actions. The fields are shared across variants, so invoke casts them back by variant.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SkinLabelLambda implements Function2 {
    public final int variant;
    /**
     * An IconStyleLabels in variant 2 and the first Function0 in variants 0 and 1.
     */
    public final Object labelsOrAction;
    public final String text;
    /**
     * Typed as kotlin.Function so it can hold either the Function1 of variant 2 or the second
     * Function0 of variants 0 and 1.
     */
    public final Function callback;
    public final Function0 action;

    public SkinLabelLambda(IconStyleLabels labels, String text, Function1 callback, Function0 action, int changed) {
        this.variant = 2;
        this.labelsOrAction = labels;
        this.text = text;
        this.callback = callback;
        this.action = action;
    }

    /**
     * Must be given variant 0 or 1. Any other value falls to the LabelRow branch, which casts
     * labelsOrAction to IconStyleLabels and would fail on a non-null Function0.
     */
    public SkinLabelLambda(String text, Function0 action, Function0 firstCallback, Function0 secondCallback, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.action = action;
        this.labelsOrAction = firstCallback;
        this.callback = secondCallback;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                // ChoiceRow and ConfirmButtons receive the same argument layout: text, action,
                // first and second Function0, Composer, and flags built from 3073.
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int update = RecomposeScopeImplKt.updateChangedFlags(3073);
                Function0 first = (Function0) this.labelsOrAction;
                Function0 second = (Function0) this.callback;
                IconStyleEditorKt.ChoiceRow(this.text, this.action, first, second, composer, update);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int update2 = RecomposeScopeImplKt.updateChangedFlags(3073);
                Function0 first2 = (Function0) this.labelsOrAction;
                Function0 second2 = (Function0) this.callback;
                SkinFactoryOverlayKt.ConfirmButtons(this.text, this.action, first2, second2, composer2, update2);
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // LabelRow's flags come from the constant 1, and its argument order differs:
                // labels first, then text, the Function1 and the action.
                int update3 = RecomposeScopeImplKt.updateChangedFlags(1);
                Function1 function1 = (Function1) this.callback;
                Function0 action = this.action;
                IconStyleEditorKt.LabelRow((IconStyleLabels) this.labelsOrAction, this.text, function1, action, composer3, update3);
                return Unit.INSTANCE;
        }
    }
}
