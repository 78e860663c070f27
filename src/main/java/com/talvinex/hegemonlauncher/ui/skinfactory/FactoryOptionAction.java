/*
 * Runs one of two click handlers, chosen by kind_, which each constructor fixes: the OptChoice
 * constructor sets 0 and the draft-state constructor sets 1. Kind 0 picks an option, invokes the
 * callback, then hands a task built from the query string to Q9.C_2.D with scope_. Kind 1 removes
 * an overlay from the icon style draft, marks the draft changed, chooses where focus goes next and
 * hands a focus task to Q9.C_2.D. The shared Object fields hold different types per kind, so the
 * casts in invoke only hold for the constructor that built the instance.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

import e0.k1_2;

/** Option pick in the factory list (kind 0) or overlay removal in the icon style editor (kind 1). */
public final class FactoryOptionAction implements B9.a_2 {
    /**
     * Only the constructors set this, to 0 or 1; any value other than 0 reaches the overlay
     * removal branch.
     */
    public final int kind_;
    public final int index_;
    public final Q9.A_2 scope_;
    /**
     * The OptChoice for kind 0, or the draft state holder for kind 1.
     */
    public final Object state_;
    /**
     * A B9.c_2 for kind 0, or the e0.a0_2 revision for kind 1.
     */
    public final Object callback_;
    /**
     * The query String for kind 0, or the TVFocusManager for kind 1.
     */
    public final Object query_;

    public FactoryOptionAction(int index, Q9.A_2 scope, e0.c0_2 draftState, e0.a0_2 revision, TVFocusManager focusManager) {
        this.kind_ = 1;
        this.index_ = index;
        this.scope_ = scope;
        this.state_ = draftState;
        this.callback_ = revision;
        this.query_ = focusManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind_) {
            case 0:
                {
                    ((OptChoice) this.state_).getOnSelect().invoke(this.index_);
                    ((B9.c_2) this.callback_).invoke(null);
                    FactoryOptionsListKt$FactoryOptionsList$2$1$5$1$1$1 task = new FactoryOptionsListKt$FactoryOptionsList$2$1$5$1$1$1((String) this.query_,
                            null);
                    Q9.C_2.D(this.scope_, null, null, task, 3);
                    return n9.z_2.a;
                }
            default:
                {
                    k1_2 draftState = (e0.c0_2) this.state_;
                    IconStyleDraft draft = (IconStyleDraft) draftState.getValue();
                    int index = this.index_;
                    // Removal comes before the focus key is chosen, so the emptiness check and the
                    // bound below read the list without this overlay.
                    draft.removeOverlay(index);
                    IconStyleEditorKt.markDraftChanged((e0.a0_2) this.callback_);
                    // Focus the neighbouring overlay, or the add button once none are left.
                    String focusKey = ((IconStyleDraft) draftState.getValue()).getOverlays().isEmpty() ? "overlay_is_add"
                            : IconStyleEditorKt.overlayFocusKey(Math.min(index, a.a_2.f(((IconStyleDraft) draftState.getValue()).getOverlays())));
                    IconStyleEditorKt$IconStyleEditorOverlay$19$3$2$5$7$1$1 task = new IconStyleEditorKt$IconStyleEditorOverlay$19$3$2$5$7$1$1((TVFocusManager) this.query_,
                            focusKey, null);
                    Q9.C_2.D(this.scope_, null, null, task, 3);
                    return n9.z_2.a;
                }
        }
    }

    public FactoryOptionAction(OptChoice choice, int index, B9.c_2 callback, Q9.A_2 scope, String query) {
        this.kind_ = 0;
        this.state_ = choice;
        this.index_ = index;
        this.callback_ = callback;
        this.scope_ = scope;
        this.query_ = query;
    }
}
