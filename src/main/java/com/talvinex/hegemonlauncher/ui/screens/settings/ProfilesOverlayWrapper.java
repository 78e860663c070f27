package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.List;

/**
 * Composable body for two profile steps: id 0 AccountStep with $choices a String, id 1 ChoiceStep
 * with $choices a List. The casts in invoke depend on which constructor set $$id.
 */
public final class ProfilesOverlayWrapper implements kotlin.jvm.functions.Function2 {
    public final int $$id;
    public final String $description;
    public final Object $choices;
    public final kotlin.jvm.functions.Function0 $onClose;
    public final kotlin.jvm.functions.Function1 $onChoose;
    public final int $$changed;

    /**
     * Parameter order differs from the second constructor.
     */
    public ProfilesOverlayWrapper(int changed, kotlin.jvm.functions.Function0 onClose, kotlin.jvm.functions.Function1 onChoose, String description, String choices) {
        this.$$id = 0;
        this.$description = description;
        this.$choices = choices;
        this.$onClose = onClose;
        this.$onChoose = onChoose;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.$$id) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Number) flagsArg).intValue();
                // AccountStep takes the flags first and its strings last, unlike ChoiceStep.
                ProfilesOverlayKt.AccountStep(androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$onClose, this.$onChoose, composer, this.$description, (String) this.$choices);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Number) flagsArg).intValue();
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ProfilesOverlayKt.ChoiceStep(this.$description, (List) this.$choices, this.$onChoose, this.$onClose, composer, changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    public ProfilesOverlayWrapper(String description, List choices, kotlin.jvm.functions.Function1 onChoose, kotlin.jvm.functions.Function0 onClose, int changed) {
        this.$$id = 1;
        this.$description = description;
        this.$choices = choices;
        this.$onChoose = onChoose;
        this.$onClose = onClose;
        this.$$changed = changed;
    }
}
