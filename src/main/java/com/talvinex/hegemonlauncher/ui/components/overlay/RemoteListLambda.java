/*
 * Defers creating one of two RemoteListDestinations destinations until it is invoked with no
 * arguments. Kind 0 returns createPrimaryDestination and any other kind returns
 * createSecondaryDestination, each given the stored destinations object.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class RemoteListLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final RemoteListDestinations destinations;

    public RemoteListLambda(RemoteListDestinations remoteListDestinations, int kind) {
        this.kind = kind;
        this.destinations = remoteListDestinations;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RemoteListDestinations.createPrimaryDestination(this.destinations);
            default:
                return RemoteListDestinations.createSecondaryDestination(this.destinations);
        }
    }
}
