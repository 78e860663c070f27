/*
 * Wraps a WatchNextRepository as a no-argument function whose selector picks which of two static
 * lazy-value methods invoke calls.
 */
package com.talvinex.hegemonlauncher.repository;

import functions.NoArgFunction;

public final class WatchNextRepositoryInvoker implements NoArgFunction {

    public final int selector;

    public final WatchNextRepository repository;

    public WatchNextRepositoryInvoker(WatchNextRepository watchNextRepository, int i) {
        this.selector = i;
        this.repository = watchNextRepository;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        WatchNextRepository watchNextRepository = this.repository;
        // Selector 0 calls secondLazyValue; every other value reaches firstLazyValue.
        switch (i) {
            case 0:
                return WatchNextRepository.secondLazyValue(watchNextRepository);
            default:
                return WatchNextRepository.firstLazyValue(watchNextRepository);
        }
    }
}
