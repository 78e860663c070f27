/*
 * A Function0 that, on each invoke, asks MediaServerRegistry for one of its three dependencies,
 * chosen by an int selector fixed at construction.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import kotlin.jvm.functions.Function0;

public final class RegistryFactory implements Function0 {
    /**
     * 0 yields the server DAO and 1 the account DAO; any other value, including negatives, falls
     * through to secure storage.
     */
    public final int selector;
    public final MediaServerRegistry registry;

    public RegistryFactory(MediaServerRegistry mediaServerRegistry, int selector) {
        this.selector = selector;
        this.registry = mediaServerRegistry;
    }

    // The selector picks which registry dependency this factory produces.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each call goes back to the registry; nothing is cached in this factory.
        switch (this.selector) {
            case 0:
                return MediaServerRegistry.serverDao(this.registry);
            case 1:
                return MediaServerRegistry.accountDaoOf(this.registry);
            default:
                return MediaServerRegistry.secureStorageOf(this.registry);
        }
    }
}
