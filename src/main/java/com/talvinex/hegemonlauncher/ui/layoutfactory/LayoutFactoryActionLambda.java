/*
 * Runs one of four layout-factory actions when invoked, picked by mode. Both constructors store a
 * target, an argument and a c0_2 state. The three-argument form fixes mode 0 with an A_2 scope and
 * a TVFocusManager, while the four-argument form takes any mode. Each branch casts target and
 * argument to the types it needs and throws ClassCastException if they don't match, and every
 * branch returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory;

import Q9.A_2;
import Q9.C_2;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft;

import B9.a_2;
import B9.c_2;

import e0.c0_2;

import n9.z_2;

// The constructor used sets mode, which picks the action that invoke() runs.
public final class LayoutFactoryActionLambda implements a_2 {
    public final int mode;
    public final Object target;
    public final c0_2 state;
    public final Object argument;

    public LayoutFactoryActionLambda(final A_2 scope, final c0_2 state, final TVFocusManager focusManager) {
        this.mode = 0;
        this.target = scope;
        this.state = state;
        this.argument = focusManager;
    }

    public LayoutFactoryActionLambda(final Object target, final Object argument, final c0_2 state, final int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        z_2 unit = z_2.a;
        c0_2 state = this.state;
        Object target = this.target;
        Object argument = this.argument;
        switch (this.mode) {
            case 0: {
                int defaultIndex = LayoutFactoryOverlayKt.DEFAULT_INDEX;
                // Sets the state to false before handing a block that holds the focus manager to
                // C_2.D on the stored scope.
                state.setValue(Boolean.FALSE);
                LayoutFactoryOverlayKt$LayoutFactoryOverlay$11$3$5$1$1 block = new LayoutFactoryOverlayKt$LayoutFactoryOverlay$11$3$5$1$1((TVFocusManager) argument, null);
                C_2.D((A_2) target, null, null, block, 3);
                return unit;
            }
            case 1: {
                // Target must be a LayoutDraft and argument the a_2 that runs directly when the
                // draft has no changes. Otherwise the flag in state is set to true.
                int defaultIndex = LayoutFactoryOverlayKt.DEFAULT_INDEX;
                // Unsaved changes ask for confirmation before leaving.
                if (((LayoutDraft) target).hasChanges()) {
                    LayoutFactoryOverlayKt.setFlag(state, true);
                } else {
                    ((a_2) argument).invoke();
                }
                return unit;
            }
            case 2: {
                // Target must be a LayoutFactoryController and argument a c_2. The result of
                // handleSave is discarded here.
                LayoutFactoryOverlayKt.handleSave((LayoutFactoryController) target, (c_2) argument, state);
                return unit;
            }
            default: {
                // Any mode other than 0, 1 or 2 lands here. The i field of argument, an n9.j, goes
                // to the target c_2, and state is set to null only after that call.
                Object first = ((n9.j) argument).i;
                ((c_2) target).invoke(first);
                state.setValue(null);
                return unit;
            }
        }
    }
}
