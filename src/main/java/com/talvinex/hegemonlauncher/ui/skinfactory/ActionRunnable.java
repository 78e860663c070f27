/*
 * Runs one of seven actions chosen by kind, using the target and argument given at construction,
 * and each action returns n9.z_2.a. Kinds 0, 1 and 4 pass a value to a B9.c_2 target. Kinds 2 and
 * 3 change a held value. Kind 5 sends a SkinDraftMutator to a SkinFactoryController, and any other
 * kind may run a row's action.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.iconstyle.IconStyle;
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft;
import com.talvinex.hegemonlauncher.iconstyle.StepType;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;

public final class ActionRunnable implements B9.a_2 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // The casts depend on kind, so a target or argument of the wrong type for its kind fails
        // with ClassCastException when invoke runs, not at construction.
        switch (this.kind) {
            case 0:
                ((B9.c_2) this.target).invoke((StepType) this.argument);
                return n9.z_2.a;
            case 1:
                ((B9.c_2) this.target).invoke((IconStyle) this.argument);
                return n9.z_2.a;
            // The argument is set to null before the target is invoked, so the target already sees
            // the cleared value.
            case 2:
                ((e0.c0_2) this.argument).setValue(null);
                ((B9.a_2) this.target).invoke();
                return n9.z_2.a;
            // Flips showTitle on the draft held by target and only then calls markDraftChanged
            // with the argument.
            case 3:
                e0.k1_2 state = (e0.c0_2) this.target;
                ((IconStyleDraft) state.getValue()).setShowTitle(!((IconStyleDraft) state.getValue()).getShowTitle());
                IconStyleEditorKt.markDraftChanged((e0.a0_2) this.argument);
                return n9.z_2.a;
            case 4:
                Object first = ((n9.j) this.argument).i;
                ((B9.c_2) this.target).invoke(first);
                return n9.z_2.a;
            case 5:
                SkinDraftMutator mutator = new SkinDraftMutator(0, (Param) this.argument);
                ((SkinFactoryController) this.target).mutate(mutator);
                return n9.z_2.a;
            default:
                // Any kind outside 0 to 5 lands here; the row's action runs only while the
                // argument holds false.
                if (!((Boolean) ((e0.c0_2) this.argument).getValue()).booleanValue()) {
                    ((SkinSharingOverlayKt$SkinSharingOverlay$Row) this.target).getAction().invoke();
                }
                return n9.z_2.a;
        }
    }
}
