/*
 * Holds a deferred style action whose invoke branches on mode. It can apply a built-in icon style
 * by id, start the received-skin sharing job, save the editor's style through a store, or load and
 * apply a stored style. The first constructor takes mode from its caller, while the other two fix
 * it at 1 and 3. Because each constructor fills the same Object fields with different things, the
 * casts in invoke hold only for the mode that the building constructor set.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import android.content.Context;

import com.talvinex.hegemonlauncher.iconstyle.BuiltInIconStyles;
import com.talvinex.hegemonlauncher.iconstyle.IconStyle;
import com.talvinex.hegemonlauncher.iconstyle.IconStyleStore;
import com.talvinex.hegemonlauncher.social.ReceivedSkin;

import java.util.Map;

public final class DeferredStyleAction implements B9.a_2 {
    public DeferredStyleAction(Object argument, Object context, e0.c0_2 stateA, e0.c0_2 stateB, e0.a0_2 skinOrStore, e0.c0_2 stateC, e0.a0_2 stateD, int mode) {
        this.mode = mode;
        this.argument = argument;
        this.context = context;
        this.stateA = stateA;
        this.stateB = stateB;
        this.skinOrStore = skinOrStore;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    /**
     * Received-skin form: for mode 1, argument holds the scope, context holds the Android context
     * and skinOrStore holds the skin.
     */
    public DeferredStyleAction(Q9.A_2 scope, Context context, ReceivedSkin skin, e0.c0_2 stateA, e0.c0_2 stateB, e0.c0_2 stateC, e0.c0_2 stateD) {
        this.mode = 1;
        this.argument = scope;
        this.context = context;
        this.skinOrStore = skin;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    /**
     * Stored-style form: mode 3 falls to the default branch, which reads context as the store and
     * argument as the id. This is the reverse of mode 2, where argument holds the store and
     * context holds the callback.
     */
    public DeferredStyleAction(IconStyleStore store, String id, e0.c0_2 stateA, e0.c0_2 stateB, e0.a0_2 skinOrStore, e0.c0_2 stateC, e0.a0_2 stateD) {
        this.mode = 3;
        this.context = store;
        this.argument = id;
        this.stateA = stateA;
        this.stateB = stateB;
        this.skinOrStore = skinOrStore;
        this.stateC = stateC;
        this.stateD = stateD;
    }

    // 0: apply a built-in style, 1: launch the received-skin job, 2: hand the store to the editor, other: apply a stored style
    public final int mode;
    /**
     * Style id in modes 0 and 3, scope in mode 1, and store in mode 2.
     */
    public final Object argument;
    /**
     * Label source in mode 0, Android context in mode 1, callback in mode 2, and store in mode 3.
     */
    public final Object context;
    /**
     * The skin in mode 1; in every other mode it is cast to e0.a0_2 and passed on to applyStyle or
     * saveStyle.
     */
    public final Object skinOrStore;
    public final e0.c0_2 stateA;
    public final e0.c0_2 stateB;
    public final e0.c0_2 stateC;
    public final e0.c0_2 stateD;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                Map styles = BuiltInIconStyles.getStyles();
                String id = (String) this.argument;
                IconStyle style = (IconStyle) styles.get(id);
                // An id absent from the built-in map leaves all state untouched. The label key is
                // resolved through the labels only after a match.
                if (style != null) {
                    IconStyleLabels labels = (IconStyleLabels) this.context;
                    String label = labels.label(labels.labelKey(id));
                    // Passes null in the slot where the default branch passes the stored id, and a
                    // label looked up through labels instead of the style's own name.
                    IconStyleEditorKt.applyStyle(this.stateA, this.stateB, (e0.a0_2) this.skinOrStore, this.stateC, (e0.a0_2) this.stateD, style, null, label);
                }
                return n9.z_2.a;
            }

            case 1: {
                Context context = (Context) this.context;
                ReceivedSkin skin = (ReceivedSkin) this.skinOrStore;
                Q9.A_2 scope = (Q9.A_2) this.argument;
                // The job is built with the context, skin, scope and all four states, and its last
                // constructor argument is null.
                Q9.C_2.D(scope, null, null, new SkinSharingOverlayKt$SkinSharingOverlay$rows$7$2$1$1(context, skin, scope, this.stateA, this.stateB, this.stateC, this.stateD, null), 3);
                return n9.z_2.a;
            }

            case 2: {
                IconStyleStore store1 = (IconStyleStore) this.argument;
                B9.c_2 callback = (B9.c_2) this.context;
                e0.c0_2 mutableStateA = this.stateA;
                e0.c0_2 mutableStateB = this.stateB;
                e0.a0_2 mutableInt1 = (e0.a0_2) this.skinOrStore;
                e0.c0_2 mutableStateC = this.stateC;
                e0.a0_2 mutableInt2 = (e0.a0_2) this.stateD;
                // saveStyle receives the states in the same order that the other branches give
                // applyStyle, with skinOrStore and stateD cast to e0.a0_2.
                IconStyleEditorKt.saveStyle(store1, callback, mutableStateA, mutableStateB, mutableInt1, mutableStateC, mutableInt2);
                return n9.z_2.a;
            }

            default: {
                IconStyleStore store2 = (IconStyleStore) this.context;
                String id = (String) this.argument;
                // A null from load skips applying; otherwise the style's own name serves as the
                // label and the id is passed along.
                IconStyle style = store2.load(id);
                if (style != null) {
                    String styleName = style.getName();
                    IconStyleEditorKt.applyStyle(this.stateA, this.stateB, (e0.a0_2) this.skinOrStore, this.stateC, (e0.a0_2) this.stateD, style, id, styleName);
                }
                return n9.z_2.a;
            }
        }
    }
}
