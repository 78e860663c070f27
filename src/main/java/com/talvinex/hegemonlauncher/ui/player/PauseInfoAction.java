/*
 * Acts on one pause-info person: kind 0 returns the person's name, and any other kind asks
 * PauseInfoPanelState to show the detail for the person's id if its rows are ready, then returns
 * Unit.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class PauseInfoAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final PauseInfoPerson arg0;

    public PauseInfoAction(PauseInfoPerson person, int kind) {
        this.kind = kind;
        this.arg0 = person;
    }

    @Override
    public final Object invoke() {
        PauseInfoPerson person = this.arg0;
        switch (this.kind) {
            case 0:
                return person.getName();
            default:
                // Reading the prefix makes sure the overlay file's statics are initialised
                String prefix = PlayerPauseInfoOverlayKt.PAUSE_INFO_ITEM_PREFIX;
                PauseInfoPanelState.showDetailIfRowsReady(person.getId());
                return kotlin.Unit.INSTANCE;
        }
    }
}
