/*
 * No-argument callback that sets the captured focus, page and index states to the integer 0, in
 * that order. Nothing is read first, so repeated calls give the same result.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

import e0.c0_2;

public final class CitadelResetAction implements B9.a_2 {
    public final c0_2 focusState;
    public final c0_2 pageState;
    public final c0_2 indexState;

    public CitadelResetAction(c0_2 focusState, c0_2 pageState, c0_2 indexState) {
        this.focusState = focusState;
        this.pageState = pageState;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke() {
        String prefix = CitadelLibraryGridKt.GRID_PREFIX;
        Integer focusValue = 0;
        this.focusState.setValue(focusValue);
        Integer pageValue = 0;
        this.pageState.setValue(pageValue);
        Integer indexValue = 0;
        this.indexState.setValue(indexValue);
        return n9.z_2.a;
    }
}
