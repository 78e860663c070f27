/*
 * Captures the twelve arguments of an IconStyleEditorKt.IconStyleSection call and re-runs that
 * composable when invoked with a Composer. The store, position, labels, text and value are passed
 * through unchanged. The three Function0, three Function1 and one Function2 callbacks are handed
 * on without being called here, so the section itself decides when they fire.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import com.talvinex.hegemonlauncher.iconstyle.IconStyleStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IconStyleSectionLambda implements Function2 {
    public final IconStyleStore store;
    public final int position;
    public final IconStyleLabels labels;
    public final String text;
    public final n9.j value;
    public final Function0 firstAction;
    public final Function1 firstSetter;
    public final Function1 secondSetter;
    /**
     * The only two-argument callback. It is forwarded as the ninth argument between secondSetter
     * and thirdSetter, and that order must match IconStyleSection's signature.
     */
    public final Function2 updater;
    public final Function1 thirdSetter;
    public final Function0 secondAction;
    public final Function0 thirdAction;

    public IconStyleSectionLambda(IconStyleStore store, int position, IconStyleLabels labels, String text, n9.j value, Function0 firstAction, Function1 firstSetter, Function1 secondSetter, Function2 updater, Function1 thirdSetter, Function0 secondAction, Function0 thirdAction, int changed) {
        this.store = store;
        this.position = position;
        this.labels = labels;
        this.text = text;
        this.value = value;
        this.firstAction = firstAction;
        this.firstSetter = firstSetter;
        this.secondSetter = secondSetter;
        this.updater = updater;
        this.thirdSetter = thirdSetter;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is neither read nor cast here, so any object is accepted there. The
        // flags come from a fixed constant.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(100663297);
        // The Composer cast happens inline; a non-Composer first argument throws
        // ClassCastException before IconStyleSection runs.
        IconStyleEditorKt.IconStyleSection(this.store, this.position, this.labels, this.text, this.value, this.firstAction, this.firstSetter, this.secondSetter, this.updater, this.thirdSetter, this.secondAction, this.thirdAction, (Composer) composerArg, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
