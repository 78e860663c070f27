/*
 * Serves as a no-argument action that writes a fixed chip key into the shared chipState holder and
 * returns z_2.a, with kind choosing which key is written.
 */
package com.talvinex.hegemonlauncher.ui.screens.social;

import B9.a_2;

import e0.c0_2;

import n9.z_2;

public final class SocialChipSelector implements a_2 {
    public final int kind;
    public final c0_2 chipState;

    public SocialChipSelector(int kind, c0_2 chipState) {
        this.kind = kind;
        this.chipState = chipState;
    }

    @Override // B9.a_2
    public final Object invoke() {
        z_2 unit = z_2.a;
        c0_2 mutableState = this.chipState;
        switch (this.kind) {
            case 0:
                // reading the static loads SocialScreenKt before the chip changes
                int defaultIndex = SocialScreenKt.DEFAULT_INDEX;
                mutableState.setValue("social_sub_friends_chip");
                break;
            // Every kind other than 0 selects the rooms chip, so kind 1 and kind 7 both write
            // "social_sub_rooms_chip".
            default:
                int defaultIndexForRooms = SocialScreenKt.DEFAULT_INDEX;
                mutableState.setValue("social_sub_rooms_chip");
                break;
        }
        return unit;
    }
}
