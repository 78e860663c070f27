/*
 * Captures the full argument list of OverlayTemplates.CardOptions so the call can be replayed
 * later through the two-argument invoke. Each stored field goes back in the order it was received,
 * with templates as the receiver. The constructor's changed argument is not kept, and a fixed flag
 * value is sent in its place. The defaults value is passed through as given.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class OverlayTemplateLambda implements B9.e_2 {
    /**
     * Receiver of the replayed CardOptions call.
     */
    public final OverlayTemplates templates;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final B9.a_2 firstAction;
    public final B9.a_2 secondAction;
    public final B9.a_2 thirdAction;
    public final B9.a_2 fourthAction;
    public final boolean firstFlag;
    public final B9.a_2 fifthAction;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final B9.a_2 sixthAction;
    public final B9.a_2 seventhAction;
    public final B9.a_2 eighthAction;
    public final B9.a_2 ninthAction;
    public final B9.a_2 tenthAction;
    public final boolean fourthFlag;
    public final B9.a_2 eleventhAction;
    public final B9.a_2 twelfthAction;
    public final String fourthText;
    /**
     * Passed unchanged as CardOptions' last argument, unlike the changed argument, which is
     * discarded.
     */
    public final int defaults;

    /**
     * Parameter order mirrors CardOptions. Many neighbouring parameters share a type, so a swapped
     * pair would still compile; any change to that signature must be matched here field for field.
     */
    public OverlayTemplateLambda(OverlayTemplates templates, String firstText, String secondText, String thirdText, B9.a_2 firstAction, B9.a_2 secondAction, B9.a_2 thirdAction, B9.a_2 fourthAction, boolean firstFlag, B9.a_2 fifthAction, boolean secondFlag, boolean thirdFlag, B9.a_2 sixthAction, B9.a_2 seventhAction, B9.a_2 eighthAction, B9.a_2 ninthAction, B9.a_2 tenthAction, boolean fourthFlag, B9.a_2 eleventhAction, B9.a_2 twelfthAction, String fourthText, int changed, int defaults) {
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
        // obj2 must be an Integer; it is unboxed and its value is ignored.
        e0.q_2 composer = (e0.q_2) obj;
        ((Integer) obj2).intValue();
        OverlayTemplates instance = OverlayTemplates.INSTANCE;
        // Every invoke uses the fixed constant 3073, whatever changed value was given to the
        // constructor.
        int changedFlags = e0.r_2.Q(3073);
        String text = this.fourthText;
        int defaultsMask = this.defaults;
        // Arguments follow CardOptions' order: the three leading texts, the actions and flags
        // interleaved as stored, then fourthText, the composer, the flags and the defaults mask.
        this.templates.CardOptions(this.firstText, this.secondText, this.thirdText, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, this.firstFlag, this.fifthAction, this.secondFlag, this.thirdFlag, this.sixthAction, this.seventhAction, this.eighthAction, this.ninthAction, this.tenthAction, this.fourthFlag, this.eleventhAction, this.twelfthAction, text, composer, changedFlags, defaultsMask);
        return n9.z_2.a;
    }
}
