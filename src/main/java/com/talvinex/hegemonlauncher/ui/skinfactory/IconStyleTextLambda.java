/*
 * Stores a title, a boolean, three strings and four click actions, and on invoke composes
 * IconStyleEditorKt.TextSection with them in the same order. The actions are forwarded without
 * being called, and the change flags come from a fixed constant.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class IconStyleTextLambda implements Function2 {
    public final String title;
    /**
     * Passed as TextSection's second argument, directly after the title.
     */
    public final boolean flag;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function0 fourthAction;

    public IconStyleTextLambda(String title, boolean flag, String firstText, String secondText, String thirdText, Function0 firstAction, Function0 secondAction, Function0 thirdAction, Function0 fourthAction, int changed) {
        this.title = title;
        this.flag = flag;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The Composer and the boxed int are both cast, so wrong types fail with
        // ClassCastException, but only the Composer is forwarded.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        int update = RecomposeScopeImplKt.updateChangedFlags(1769473);
        // The three texts and the four actions keep their constructor order. Swapping two of the
        // same type would compile but attach labels or actions to the wrong slots.
        IconStyleEditorKt.TextSection(this.title, this.flag, this.firstText, this.secondText, this.thirdText, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, composer, update);
        return Unit.INSTANCE;
    }
}
