/*
 * Runs one of eleven small updates on a shared e0.c0_2 holder, picked by variant. Most cases write
 * a fixed Boolean and one flips the current Boolean. Others focus an EditText held in the state,
 * set RuntimeFilterType.CATEGORY, or flip the toggle of a DiscoveryCriteria copy. The holder's
 * value type must match the case, or the casts throw.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import android.view.View;
import android.widget.EditText;

import com.talvinex.hegemonlauncher.ui.walkthrough.WalkthroughManager;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class FilterResetAction implements B9.a_2 {
    public final int variant;
    public final e0.c0_2 $state$delegate;

    public FilterResetAction(int variant, e0.c0_2 $state$delegate_) {
        this.variant = variant;
        this.$state$delegate = $state$delegate_;
    }

    @Override
    public final Object invoke() {
        n9.z_2 unit = n9.z_2.a;
        e0.c0_2 state = this.$state$delegate;
        switch (this.variant) {
            case 0:
                {
                    AppLogger.INSTANCE.getClass();
                    state.setValue(Boolean.TRUE);
                    return unit;
                }
            case 1:
                state.setValue(Boolean.TRUE);
                return unit;
            case 2:
                // Writes the negation of the current Boolean. A null value would throw on
                // unboxing.
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 3:
                {
                    AppLogger.INSTANCE.getClass();
                    // A null field is skipped, so this case does nothing until an EditText has
                    // been stored in the state.
                    View field = (EditText) state.getValue();
                    if (field != null) {
                        field.requestFocus();
                    }
                    return unit;
                }
            case 4:
                {
                    RuntimeFilterType type = RuntimeFilterType.CATEGORY;
                    int panelDefault = FilterPanelOverlayKt.PANEL_DEFAULT;
                    state.setValue(type);
                    return unit;
                }
            case 5:
                {
                    int panelDefault = FilterPanelOverlayKt.PANEL_DEFAULT;
                    // Reads the current criteria twice, once as the copy source and once for
                    // isToggled. It stores the result of copy$default with the toggle argument
                    // negated, so two calls bring the toggle back to where it started.
                    state.setValue(DiscoveryCriteria.copy$default((DiscoveryCriteria) state.getValue(), null, null, null, null, null, null,
                            null, null, !((DiscoveryCriteria) state.getValue()).isToggled(), 255));
                    return unit;
                }
            case 6:
                state.setValue(Boolean.FALSE);
                return unit;
            case 7:
                state.setValue(Boolean.FALSE);
                return unit;
            case 8:
                {
                    // Case 9 also sets true, but this case first reports the SAVE_DISCOVER_LIST
                    // step to the walkthrough singleton.
                    WalkthroughManager.Companion.getInstance().completeStep("SAVE_DISCOVER_LIST");
                    state.setValue(Boolean.TRUE);
                    return unit;
                }
            case 9:
                state.setValue(Boolean.TRUE);
                return unit;
            default:
                state.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
