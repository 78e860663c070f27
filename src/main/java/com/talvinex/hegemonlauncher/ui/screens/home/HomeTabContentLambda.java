/*
 * Calls ClassicHomeTabContent again with the state, callbacks, three content lambdas, view model,
 * index and flag captured at construction. The composer comes from the first invoke argument. The
 * second argument is only checked to be a non-null Integer and is then discarded, so both flag
 * words come from the stored changed and defaults.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import e0.q_2;
import e0.r_2;

import n9.z_2;

import x0.t_2;

public final class HomeTabContentLambda implements B9.e_2 {
    public final t_2 state;
    public final B9.a_2 onAction;
    public final B9.c_2 onSelect;
    public final B9.e_2 firstContent;
    public final ContentRowViewModel viewModel;
    public final int index;
    public final boolean enabled;
    public final B9.c_2 onChange;
    public final B9.e_2 secondContent;
    public final B9.e_2 thirdContent;
    public final B9.c_2 onResult;
    public final int changed;
    public final int defaults;

    public HomeTabContentLambda(t_2 state, B9.a_2 onAction, B9.c_2 onSelect, B9.e_2 firstContent,
            ContentRowViewModel viewModel, int index, boolean enabled, B9.c_2 onChange, B9.e_2 secondContent,
            B9.e_2 thirdContent, B9.c_2 onResult, int changed, int defaults) {
        this.state = state;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.firstContent = firstContent;
        this.viewModel = viewModel;
        this.index = index;
        this.enabled = enabled;
        this.onChange = onChange;
        this.secondContent = secondContent;
        this.thirdContent = thirdContent;
        this.onResult = onResult;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        ((Integer) changedArg).getClass();
        // Or-ing 1 into the stored changed before r_2.Q means the bit of value 1 is always set on
        // this call; for example, a stored 6 reaches r_2.Q as 7. defaults goes through r_2.Q
        // unchanged.
        int updatedChanged = r_2.Q(changed | 1);
        int updatedDefaults = r_2.Q(defaults);
        B9.e_2 content = thirdContent;
        B9.c_2 callback = onResult;
        HomeTabContentKt.ClassicHomeTabContent(state, onAction, onSelect, firstContent, viewModel, index, enabled,
                onChange, secondContent, content, callback, composer, updatedChanged, updatedDefaults);
        return z_2.a;
    }
}
