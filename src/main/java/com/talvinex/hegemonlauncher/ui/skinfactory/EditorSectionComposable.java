/*
 * Stores the arguments for SkinFactoryOverlayKt.EditorSectionPanel in final fields and replays
 * that call when invoked. The first invoke argument is cast to e0.q_2 and the second is ignored.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.ui.skin.editor.EditorSection;

public final class EditorSectionComposable implements B9.e_2 {
    public EditorSectionComposable(EditorSection section, ParamLabels labels, SkinFactoryController controller, int index, String key, Integer value, String text, B9.c_2 onChange, B9.c_2 onReset, s0.r_2 modifier, int changed) {
        this.section = section;
        this.labels = labels;
        this.controller = controller;
        this.index = index;
        this.key = key;
        this.value = value;
        this.text = text;
        this.onChange = onChange;
        this.onReset = onReset;
        this.modifier = modifier;
    }

    public final EditorSection section;
    public final ParamLabels labels;
    public final SkinFactoryController controller;
    public final int index;
    public final String key;
    public final Integer value;
    public final String text;
    public final B9.c_2 onChange;
    public final B9.c_2 onReset;
    public final s0.r_2 modifier;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 composer = (e0.q_2) obj;
        // The flags come from the fixed constant 113246209 passed through e0.r_2.Q, not from a
        // constructor argument, so every invoke sends the same value regardless of how the object
        // was built.
        int changedBits = e0.r_2.Q(113246209);
        SkinFactoryOverlayKt.EditorSectionPanel(this.section, this.labels, this.controller, this.index, this.key, this.value, this.text, this.onChange, this.onReset, this.modifier, composer, changedBits);
        return n9.z_2.a;
    }
}
