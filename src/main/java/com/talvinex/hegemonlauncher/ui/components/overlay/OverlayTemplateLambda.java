package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * Replays one CardOptions call on the captured templates object with the twenty captured values.
 * Every field is final, so each invocation forwards exactly the values given at construction.
 */
public final class OverlayTemplateLambda implements kotlin.jvm.functions.Function2 {
    public final OverlayTemplates templates;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final kotlin.jvm.functions.Function0 firstAction;
    public final kotlin.jvm.functions.Function0 secondAction;
    public final kotlin.jvm.functions.Function0 thirdAction;
    public final kotlin.jvm.functions.Function0 fourthAction;
    public final boolean firstFlag;
    public final kotlin.jvm.functions.Function0 fifthAction;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final kotlin.jvm.functions.Function0 sixthAction;
    public final kotlin.jvm.functions.Function0 seventhAction;
    public final kotlin.jvm.functions.Function0 eighthAction;
    public final kotlin.jvm.functions.Function0 ninthAction;
    public final kotlin.jvm.functions.Function0 tenthAction;
    public final boolean fourthFlag;
    public final kotlin.jvm.functions.Function0 eleventhAction;
    public final kotlin.jvm.functions.Function0 twelfthAction;
    public final String fourthText;
    public final int defaults;

    /**
     * The changed argument is not stored, and invoke always uses the fixed 3073. Parameters must
     * stay in CardOptions order because invoke forwards the fields by position.
     */
    public OverlayTemplateLambda(OverlayTemplates templates, String firstText, String secondText, String thirdText, kotlin.jvm.functions.Function0 firstAction, kotlin.jvm.functions.Function0 secondAction, kotlin.jvm.functions.Function0 thirdAction, kotlin.jvm.functions.Function0 fourthAction, boolean firstFlag, kotlin.jvm.functions.Function0 fifthAction, boolean secondFlag, boolean thirdFlag, kotlin.jvm.functions.Function0 sixthAction, kotlin.jvm.functions.Function0 seventhAction, kotlin.jvm.functions.Function0 eighthAction, kotlin.jvm.functions.Function0 ninthAction, kotlin.jvm.functions.Function0 tenthAction, boolean fourthFlag, kotlin.jvm.functions.Function0 eleventhAction, kotlin.jvm.functions.Function0 twelfthAction, String fourthText, int changed, int defaults) {
        this.templates = templates;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.firstFlag = firstFlag;
        this.fifthAction = fifthAction;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.sixthAction = sixthAction;
        this.seventhAction = seventhAction;
        this.eighthAction = eighthAction;
        this.ninthAction = ninthAction;
        this.tenthAction = tenthAction;
        this.fourthFlag = fourthFlag;
        this.eleventhAction = eleventhAction;
        this.twelfthAction = twelfthAction;
        this.fourthText = fourthText;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        OverlayTemplates instance = OverlayTemplates.INSTANCE;
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(3073);
        String text = this.fourthText;
        int defaultsMask = this.defaults;
        // defaults is passed on unchanged. The composer comes from the first invoke argument, not
        // from a field.
        this.templates.CardOptions(this.firstText, this.secondText, this.thirdText, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.firstFlag, this.fifthAction, this.secondFlag, this.thirdFlag, this.sixthAction, this.seventhAction, this.eighthAction, this.ninthAction, this.tenthAction, this.fourthFlag, this.eleventhAction, this.twelfthAction, text, composer, changedFlags, defaultsMask);
        return kotlin.Unit.INSTANCE;
    }
}
