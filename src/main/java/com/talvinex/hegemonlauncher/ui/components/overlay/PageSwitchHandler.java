/*
 * Serves two unrelated callbacks, chosen by constructor. With two e0.a0_2 states and an e0.c0_2 it
 * takes two ints, writes them into the two states and sets the page state to Page.MAIN. With three
 * strings it renders SendToOverlayKt.sendToOverlay.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import e0.i0_2;

public final class PageSwitchHandler implements B9.e_2 {
    public final int mode;
    public final Object firstState;
    public final Object secondState;
    public final Object pageState;

    public PageSwitchHandler(e0.a0_2 a0_2, e0.a0_2 a0_22, e0.c0_2 c0_2) {
        this.mode = 0;
        this.firstState = a0_2;
        this.secondState = a0_22;
        this.pageState = c0_2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0: {
                // In mode 0 both arguments must be Integers; any other type fails the cast.
                int n = (Integer)object;
                int n2 = (Integer)object2;
                ((i0_2)(e0.a0_2)this.firstState).l(n);
                ((i0_2)(e0.a0_2)this.secondState).l(n2);
                // The page changes only after both values are written.
                Page page = Page.MAIN;
                ((e0.c0_2)this.pageState).setValue(page);
                return n9.z_2.a;
            }
        }
        // This branch reads the same three slots as strings and passes them in slot order, with a
        // fixed e0.r_2.Q(1).
        e0.q_2 composer = (e0.q_2)object;
        ((Number)object2).intValue();
        int n3 = e0.r_2.Q(1);
        String string = (String)this.secondState;
        String string2 = (String)this.pageState;
        SendToOverlayKt.sendToOverlay((String)this.firstState, string, string2, composer, n3);
        return n9.z_2.a;
    }

    public PageSwitchHandler(String string, String string2, int n, String string3) {
        this.mode = 1;
        this.firstState = string;
        this.secondState = string2;
        this.pageState = string3;
    }
}
