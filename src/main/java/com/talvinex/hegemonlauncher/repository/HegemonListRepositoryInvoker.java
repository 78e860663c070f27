/*
 * Wraps a HegemonListRepository as a no-argument function whose selector, fixed at construction,
 * picks which of the repository's static lazy-value methods invoke calls.
 */
package com.talvinex.hegemonlauncher.repository;

import functions.NoArgFunction;

public final class HegemonListRepositoryInvoker implements NoArgFunction {

    public final int selector;

    public final HegemonListRepository repository;

    public HegemonListRepositoryInvoker(HegemonListRepository hegemonListRepository, int i) {
        this.selector = i;
        this.repository = hegemonListRepository;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        HegemonListRepository hegemonListRepository = this.repository;
        // Selector 0 calls secondLazyValue and 1 calls thirdLazyValue; any other value falls
        // through to firstLazyValue.
        switch (i) {
            case 0:
                return HegemonListRepository.secondLazyValue(hegemonListRepository);
            case 1:
                return HegemonListRepository.thirdLazyValue(hegemonListRepository);
            default:
                return HegemonListRepository.firstLazyValue(hegemonListRepository);
        }
    }
}
