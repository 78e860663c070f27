/*
 * Replays one of two composables with stored arguments: the four-argument constructor leads to
 * IconStyleEditorKt.GroupsSection and the six-argument one to SkinFactoryOverlayKt.GroupsColumn.
 * The fields are reused with different types per variant, and invoke casts them back according to
 * the variant the constructor fixed. Both calls receive the Composer from invoke and flags built
 * from a fixed constant.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import java.util.AbstractList;
import java.util.List;
import java.util.Map;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconStyleEditorLambda2 implements Function2 {
    /**
     * Fixed by the constructor: 0 for the Map form and 1 for the ParamLabels form. Only 1 reaches
     * GroupsColumn; every other value takes the GroupsSection branch.
     */
    public final int variant;
    public final String text;
    public final List items;
    /**
     * Holds a Map in variant 0 and a ParamLabels in variant 1. The cast in invoke relies on the
     * constructor having set the matching variant.
     */
    public final Object data;
    /**
     * Holds an m0.e_2 in variant 0 and the detail String in variant 1.
     */
    public final Object content;
    /**
     * Carries the defaults argument in variant 0, passed as GroupsSection's trailing parameter
     * after the flags, and the plain int argument in variant 1.
     */
    public final int intParam;

    public IconStyleEditorLambda2(AbstractList items, String text, Map data, m0.e_2 content, int changed, int defaults) {
        this.variant = 0;
        this.items = items;
        this.text = text;
        this.data = data;
        this.content = content;
        this.intParam = defaults;
    }

    public IconStyleEditorLambda2(List items, ParamLabels labels, int intParam, String text, String detail, int changed) {
        this.variant = 1;
        this.items = items;
        this.data = labels;
        this.intParam = intParam;
        this.text = text;
        this.content = detail;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 1:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The flags for GroupsColumn come from this fixed constant, not from a stored
                // changed value.
                int update = RecomposeScopeImplKt.updateChangedFlags(24577);
                String text = this.text;
                String detail = (String) this.content;
                int i = this.intParam;
                SkinFactoryOverlayKt.GroupsColumn(this.items, (ParamLabels) this.data, i, text, detail, composer, update);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int update2 = RecomposeScopeImplKt.updateChangedFlags(3073);
                Map map = (Map) this.data;
                m0.e_2 content = (m0.e_2) this.content;
                int defaults = this.intParam;
                // items is cast back to AbstractList because the variant-0 constructor only
                // accepts an AbstractList, so this cast cannot fail for instances built that way.
                IconStyleEditorKt.GroupsSection((AbstractList) this.items, this.text, map, content, composer2, update2, defaults);
                return Unit.INSTANCE;
        }
    }
}
