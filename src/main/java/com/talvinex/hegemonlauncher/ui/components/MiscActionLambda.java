/*
 * Runs one of several click-style actions on two captured objects, with kind choosing the action
 * and condition steering it. Kind 0 either enters the Bento spotlight or runs the target action.
 * Kind 1 replaces a set held in state using a Plex server's uid. Kind 2 moves a screen state to
 * Home or to a Browse screen built from the current one. Any other kind asks the accounts state to
 * toggle a provider. Each kind needs source and target of specific types, and a mismatch throws
 * ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource;
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSectionMode;
import com.talvinex.hegemonlauncher.ui.screens.settings.ShScreen;
import com.talvinex.hegemonlauncher.ui.welcome.AccountProvider;
import com.talvinex.hegemonlauncher.ui.welcome.AccountsState;
import o9.E_2;

import java.util.List;
import java.util.Set;

public final class MiscActionLambda implements B9.a_2 {
    // Selects which action this instance performs.
    public final int kind;
    public final boolean condition;
    public final Object source;
    public final Object target;

    public MiscActionLambda(int kind, Object source, Object target, boolean condition) {
        this.kind = kind;
        this.condition = condition;
        this.source = source;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object screen;
        switch (this.kind) {
            case 0:
                BentoSectionMode bentoSectionMode = BentoSectionMode.INSTANCE;
                // Entering needs all four conditions: condition set, Bento mode active, spotlight
                // not yet entered, and more than one item. A single-item list goes straight to the
                // else branch.
                if (this.condition && BentoSectionMode.isActive() && !BentoSectionMode.isSpotlightEntered() && ((List) this.source).size() > 1) {
                    BentoSectionMode.setSpotlightEntered(true);
                } else {
                    // When Bento mode is active, the entered flag is cleared before the target
                    // action runs.
                    BentoSectionMode.INSTANCE.getClass();
                    if (BentoSectionMode.isActive()) {
                        BentoSectionMode.setSpotlightEntered(false);
                    }
                    ((B9.a_2) this.target).invoke();
                }
                return n9.z_2.a;
            case 1:
                PlexServerResource plexServerResource = (PlexServerResource) this.source;
                e0.c0_2 mutableState = (e0.c0_2) this.target;
                // condition chooses between E_2.b and E_2.e, applied to the current set and the
                // server uid. The result replaces the state's value.
                if (this.condition) {
                    mutableState.setValue(E_2.b((Set) mutableState.getValue(), plexServerResource.getUid()));
                } else {
                    mutableState.setValue(E_2.e((Set) mutableState.getValue(), plexServerResource.getUid()));
                }
                return n9.z_2.a;
            case 2:
                boolean atRoot = this.condition;
                e0.c0_2 mutableState2 = (e0.c0_2) this.target;
                if (atRoot) {
                    screen = ShScreen.Home.INSTANCE;
                } else {
                    ShScreen.Browse browse = (ShScreen.Browse) this.source;
                    // Keeps the browse id and builds the new path with K9.q_2.k0 from '/', the
                    // current path and an empty string.
                    screen = new ShScreen.Browse(browse.getId(), K9.q_2.k0('/', browse.getPath(), ""));
                }
                mutableState2.setValue(screen);
                return n9.z_2.a;
            default:
                boolean connected = this.condition;
                Object providerObject = this.target;
                // If already connected, nothing happens; only the not-connected case calls
                // toggleConnect.
                if (!connected) {
                    AccountsState accountsState = (AccountsState) this.source;
                    AccountProvider accountProvider = (AccountProvider) providerObject;
                    accountsState.toggleConnect(accountProvider);
                }
                return n9.z_2.a;
        }
    }
}
