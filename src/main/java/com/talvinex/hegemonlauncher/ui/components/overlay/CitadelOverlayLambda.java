/*
 * Holds the arguments for one of two calls and forwards them when invoked with two arguments. The
 * constructor chooses the kind, and the kind selects either ReviewOverlayKt.ReviewButton or
 * CitadelScreenKt.CitadelEntry. Both constructors fill the same fields, so extra holds an s0.r_2
 * for kind 0 and a String for kind 1, and invoke casts it back to match.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelScreenKt;

public final class CitadelOverlayLambda implements B9.e_2 {
    /**
     * The first constructor sets this to 0 and the second sets it to 1; any value other than 0
     * takes the CitadelEntry branch.
     */
    public final int kind;
    public final String firstText;
    public final String secondText;
    public final String thirdText;
    public final String fourthText;
    public final String fifthText;
    /**
     * Typed Object because it carries the s0.r_2 modifier for kind 0 and a String for kind 1; the
     * cast in invoke must agree with the kind.
     */
    public final Object extra;
    public final boolean flag;
    public final B9.a_2 action;
    public final int changed;

    public CitadelOverlayLambda(String firstText, String secondText, String thirdText, String fourthText, String fifthText, s0.r_2 modifier, boolean flag, B9.a_2 action, int changed) {
        this.kind = 0;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.extra = modifier;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
    }

    /**
     * Java tells this overload from the first by its parameter types: here the boolean is third
     * and the seventh parameter is a String. This overload stores extraText in extra and selects
     * kind 1.
     */
    public CitadelOverlayLambda(String firstText, String secondText, boolean flag, String thirdText, String fourthText, String fifthText, String extraText, B9.a_2 action, int changed) {
        this.kind = 1;
        this.firstText = firstText;
        this.secondText = secondText;
        this.flag = flag;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.extra = extraText;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // obj is cast to e0.q_2, and obj2 must be an Integer whose value is unboxed and
                // discarded, so any other second argument throws ClassCastException.
                e0.q_2 composer = (e0.q_2) obj;
                ((Integer) obj2).intValue();
                // The stored changed value is OR-ed with 1 before going through e0.r_2.Q; for
                // example, a stored 6 becomes 7.
                int changedInstance = e0.r_2.Q(this.changed | 1);
                ReviewOverlayKt.ReviewButton(this.firstText, this.secondText, this.thirdText, this.fourthText, this.fifthText, (s0.r_2) this.extra, this.flag, this.action, composer, changedInstance);
                return n9.z_2.a;
            default:
                e0.q_2 composer2 = (e0.q_2) obj;
                ((Integer) obj2).intValue();
                // As in the kind-0 branch, changed | 1 goes through e0.r_2.Q, and extra is cast
                // back to String.
                CitadelScreenKt.CitadelEntry(this.firstText, this.secondText, this.flag, this.thirdText, this.fourthText, this.fifthText, (String) this.extra, this.action, composer2, e0.r_2.Q(this.changed | 1));
                return n9.z_2.a;
        }
    }
}
