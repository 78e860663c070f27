/*
 * Captures a person-detail view model, an int, a boolean and a modifier, and on invoke draws
 * PausePersonPanelKt.PersonRows with them and the composer. All three kind branches make the same
 * call, so kind does not change the output.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel;

public final class PersonDetailRenderLambda implements B9.e_2 {
    public final int kind;
    public final PersonDetailViewModel arg0;
    public final int arg1;
    public final boolean arg2;
    public final s0.r_2 arg3;

    /**
     * changed is accepted but not kept; every branch passes the constant 1 in its place.
     */
    public PersonDetailRenderLambda(PersonDetailViewModel viewModel, int arg1, boolean arg2, s0.r_2 modifier, int changed, int kind) {
        this.kind = kind;
        this.arg0 = viewModel;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                PausePersonPanelKt.PersonRows(this.arg0, this.arg1, this.arg2, this.arg3, (e0.q_2) composer, e0.r_2.Q(1));
                return n9.z_2.a;
            case 1:
                PausePersonPanelKt.PersonRows(this.arg0, this.arg1, this.arg2, this.arg3, (e0.q_2) composer, e0.r_2.Q(1));
                return n9.z_2.a;
            default:
                PausePersonPanelKt.PersonRows(this.arg0, this.arg1, this.arg2, this.arg3, (e0.q_2) composer, e0.r_2.Q(1));
                return n9.z_2.a;
        }
    }
}
