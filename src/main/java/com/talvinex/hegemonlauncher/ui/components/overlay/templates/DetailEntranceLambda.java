/*
 * Forwards the first Float argument to a static DetailEntrance setter chosen by kind. Kinds 0 and
 * 3, and any value outside 0 to 2, set the top offset; kinds 1 and 2 set the bottom offset.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates;

import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailEntrance;

import kotlin.Unit;

public final class DetailEntranceLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final DetailEntrance entrance;

    public DetailEntranceLambda(DetailEntrance detailEntrance, int kind) {
        this.kind = kind;
        this.entrance = detailEntrance;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is unboxed to float and used; the second must also be a Float, but
        // its value is ignored.
        float f = (Float) obj;
        ((Float) obj2).floatValue();
        DetailEntrance detailEntrance = entrance;
        switch (kind) {
            case 0:
                // The setter is static, so the instance is touched only through getClass(), which
                // throws NullPointerException when entrance is null.
                detailEntrance.getClass();
                DetailEntrance.setTopOffset(f);
                return kotlin.Unit.INSTANCE;
            case 1:
                detailEntrance.getClass();
                DetailEntrance.setBottomOffset(f);
                return kotlin.Unit.INSTANCE;
            case 2:
                detailEntrance.getClass();
                DetailEntrance.setBottomOffset(f);
                return kotlin.Unit.INSTANCE;
            default:
                detailEntrance.getClass();
                DetailEntrance.setTopOffset(f);
                return kotlin.Unit.INSTANCE;
        }
    }
}
