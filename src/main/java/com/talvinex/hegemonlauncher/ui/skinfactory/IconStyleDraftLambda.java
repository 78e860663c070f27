/*
 * Captures every argument of one IconStyleEditorKt.StepEditor call so the step editor can be
 * composed again with identical inputs whenever invoke receives a Composer. The constructor stores
 * the values. invoke casts the first argument to Composer and forwards the stored values in
 * StepEditor's parameter order.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.talvinex.hegemonlauncher.iconstyle.IconKind;
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft;
import com.talvinex.hegemonlauncher.iconstyle.IconStyler;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconStyleDraftLambda implements Function2 {
    public final IconStyler styler;
    public final String text;
    public final IconKind kind;
    public final IconStyleDraft draft;
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    public final float amount;
    public final s0.r_2 modifier;
    /**
     * Caller-supplied change flags. invoke ORs in the lowest bit before passing them through
     * updateChangedFlags, so a stored 6 goes in as 7 and a stored 7 stays 7.
     */
    public final int changed;

    public IconStyleDraftLambda(IconStyler styler, String text, IconKind kind, IconStyleDraft draft, int firstValue, int secondValue, int thirdValue, float amount, s0.r_2 modifier, int changed) {
        this.styler = styler;
        this.text = text;
        this.kind = kind;
        this.draft = draft;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.amount = amount;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is unboxed as a Number, so a non-Number throws ClassCastException,
        // but the flags handed on come from the stored field, not from this argument.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Argument order must match StepEditor's parameter list exactly, with the Composer and the
        // derived flags last; swapping two of the three int values would compile and silently
        // change the editor.
        IconStyleEditorKt.StepEditor(this.styler, this.text, this.kind, this.draft, this.firstValue, this.secondValue, this.thirdValue, this.amount, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
