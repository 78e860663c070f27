/*
 * The two constructors share one set of fields. The Object and n9.e_2 fields hold differently
 * typed values depending on which constructor filled them, and invoke casts them back according to
 * variant, so a field filled for one shape must only be read by its own branch. Neither
 * constructor keeps its changed argument: each branch passes a fixed constant through r_2.Q, and
 * the incoming second argument is only checked to be a non-null Integer.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

import com.talvinex.hegemonlauncher.ui.skinfactory.SkinFactoryOverlayKt;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

import x0.t_2;

// Restart lambda shared by HomeTabContent (variant 0) and SkinFactoryPanel (variant 1).
public final class HomeTabOrSkinLambda implements B9.e_2 {
    public final int variant;
    /**
     * In variant 0, firstSlot is the t_2 state, secondSlot and thirdSlot are B9.c_2 callbacks, and
     * fourthSlot is a B9.e_2 content; in variant 1, all four hold Strings.
     */
    public final Object firstSlot;
    public final boolean enabled;
    public final Object secondSlot;
    public final Object thirdSlot;
    public final Object fourthSlot;
    public final B9.a_2 onAction;
    /**
     * Both handlers are B9.e_2 content lambdas in variant 0 and B9.a_2 callbacks in variant 1.
     */
    public final n9.e_2 firstHandler;
    public final n9.e_2 secondHandler;
    public final int index;
    public final B9.c_2 onSelect;
    /**
     * Holds the ContentRowViewModel in variant 0 and the List in variant 1.
     */
    public final Object payload;

    public HomeTabOrSkinLambda(String firstSlot, boolean enabled, String secondSlot, String thirdSlot, String fourthSlot,
            B9.a_2 onAction, B9.a_2 firstHandler, B9.a_2 secondHandler, int index, B9.c_2 onSelect, List payload,
            int changed) {
        this.variant = 1;
        this.firstSlot = firstSlot;
        this.enabled = enabled;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
        this.fourthSlot = fourthSlot;
        this.onAction = onAction;
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
        this.index = index;
        this.onSelect = onSelect;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        q_2 composer = (q_2) composerArg;
        switch (variant) {
            case 0:
                {
                    ((Integer) changedArg).getClass();
                    int updatedChanged = r_2.Q(3511);
                    // secondHandler and thirdSlot fill the last content and callback positions,
                    // matching the order of the variant 0 constructor's final B9.e_2 and B9.c_2
                    // parameters.
                    B9.e_2 lastContent = (B9.e_2) secondHandler;
                    B9.c_2 lastCallback = (B9.c_2) thirdSlot;
                    HomeTabContentKt.HomeTabContent((t_2) firstSlot, onAction, onSelect, (B9.e_2) fourthSlot,
                            (ContentRowViewModel) payload, index, enabled, (B9.c_2) secondSlot, (B9.e_2) firstHandler,
                            lastContent, lastCallback, composer, updatedChanged);
                    return z_2.a;
                }
            default:
                {
                    ((Integer) changedArg).getClass();
                    // Here both handlers are cast to B9.a_2 and payload to List, matching the
                    // String-based constructor.
                    int updatedChanged = r_2.Q(817889281);
                    List list = (List) payload;
                    SkinFactoryOverlayKt.SkinFactoryPanel((String) firstSlot, enabled, (String) secondSlot,
                            (String) thirdSlot, (String) fourthSlot, onAction, (B9.a_2) firstHandler,
                            (B9.a_2) secondHandler, index, onSelect, list, composer, updatedChanged);
                    return z_2.a;
                }
        }
    }

    public HomeTabOrSkinLambda(t_2 firstSlot, B9.a_2 onAction, B9.c_2 onSelect, B9.e_2 fourthSlot,
            ContentRowViewModel payload, int index, boolean enabled, B9.c_2 secondSlot, B9.e_2 firstHandler,
            B9.e_2 secondHandler, B9.c_2 thirdSlot, int changed) {
        this.variant = 0;
        this.firstSlot = firstSlot;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.fourthSlot = fourthSlot;
        this.payload = payload;
        this.index = index;
        this.enabled = enabled;
        this.secondSlot = secondSlot;
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
        this.thirdSlot = thirdSlot;
    }
}
