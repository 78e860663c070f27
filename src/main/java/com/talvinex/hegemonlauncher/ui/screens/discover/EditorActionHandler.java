/*
 * Serves three callbacks, chosen by mode. Mode 0 launches a coroutine in the scope held by target,
 * passing the view model held in payload and the state holder. Mode 1 returns a String key chosen
 * from a boolean state, the number of secondary criteria and a stored key. Any other mode checks
 * the current text, then runs one callback and passes the processed text to a second.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.util.AppLogger;

import e0.c0_2;
import e0.k1_2;

import kotlin.jvm.functions.Function0;

public final class EditorActionHandler implements Function0 {
    public final int mode;
    public final c0_2 state;
    public final Object target;
    public final Object payload;

    /**
     * Three-holder constructor fixed to mode 1: state is the boolean holder, target holds the
     * stored key String and payload the DiscoverUiState.
     */
    public EditorActionHandler(c0_2 state, c0_2 target, c0_2 payload) {
        mode = 1;
        this.state = state;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                {
                    NewDiscoverScreenKt$NewDiscoverScreen$12$5$1$1$1 action = new NewDiscoverScreenKt$NewDiscoverScreen$12$5$1$1$1((DiscoverViewModel) payload,
                            this.state, null);
                    Q9.C_2.D((kotlinx.coroutines.CoroutineScope) target, null, null, action, 3);
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    boolean booleanValue = (Boolean) this.state.getValue();
                    String key = "reset_btn";
                    // When the boolean state is true, the size and stored key are not read and
                    // reset_btn is returned.
                    if (booleanValue) {
                        AppLogger.INSTANCE.getClass();
                    } else {
                        int size = ((DiscoverUiState) ((c0_2) payload).getValue()).getSecondaryCriteria().size();
                        String value = (String) ((c0_2) target).getValue();
                        AppLogger.INSTANCE.getClass();
                        // With two or more secondary criteria the key stays reset_btn. Below two,
                        // a stored key that K9.x_2.t matches against either chip string is
                        // returned as is. Otherwise 0 criteria gives second_criterion_chip_0 and 1
                        // gives third_criterion_chip_0, so size 1 with a null stored key returns
                        // third_criterion_chip_0.
                        if (size < 2) {
                            if (value != null && K9.x_2.t(value, "third_criterion_chip_", false)
                                    || value != null && K9.x_2.t(value, "second_criterion_chip_", false)) {
                                key = value;
                            } else if (size != 0) {
                                if (size == 1) {
                                    key = "third_criterion_chip_0";
                                }
                            } else {
                                key = "second_criterion_chip_0";
                            }
                        }
                    }
                    return key;
                }
            default:
                {
                    k1_2 text = this.state;
                    // Both callbacks are skipped when K9.q_2.L returns true for the current text.
                    // Otherwise target runs first, and then payload receives the text as returned
                    // by K9.q_2.n0.
                    if (!K9.q_2.L((String) text.getValue())) {
                        ((Function0) target).invoke();
                        String s = K9.q_2.n0((String) text.getValue()).toString();
                        ((kotlin.jvm.functions.Function1) payload).invoke(s);
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }

    /**
     * General constructor: the caller picks the mode, and target and payload must hold what that
     * branch casts to. That is a CoroutineScope and a DiscoverViewModel for mode 0, or a Function0
     * and a Function1 for the default branch.
     */
    public EditorActionHandler(Object target, Object payload, c0_2 state, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.state = state;
    }
}
