/*
 * Wraps an AndroidChannelRepository as a no-argument function. The selector fixed at construction
 * decides which of the repository's static lazy-value methods invoke calls and returns, with ten
 * selector branches mapped to ten distinct methods.
 */
package com.talvinex.hegemonlauncher.repository;

import functions.NoArgFunction;

public final class AndroidChannelRepositoryInvoker implements NoArgFunction {

    public final int selector;

    public final AndroidChannelRepository repository;

    public AndroidChannelRepositoryInvoker(AndroidChannelRepository androidChannelRepository, int i) {
        this.selector = i;
        this.repository = androidChannelRepository;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        AndroidChannelRepository androidChannelRepository = this.repository;
        // Selector order does not follow method names: 1 calls fourthLazyValue, 2 secondLazyValue,
        // 3 fifthLazyValue, 4 thirdLazyValue and 6 tenthLazyValue, while any value outside 0 to 8
        // reaches ninthLazyValue.
        switch (i) {
            case 0:
                return AndroidChannelRepository.firstLazyValue(androidChannelRepository);
            case 1:
                return AndroidChannelRepository.fourthLazyValue(androidChannelRepository);
            case 2:
                return AndroidChannelRepository.secondLazyValue(androidChannelRepository);
            case 3:
                return AndroidChannelRepository.fifthLazyValue(androidChannelRepository);
            case 4:
                return AndroidChannelRepository.thirdLazyValue(androidChannelRepository);
            case 5:
                return AndroidChannelRepository.sixthLazyValue(androidChannelRepository);
            case 6:
                return AndroidChannelRepository.tenthLazyValue(androidChannelRepository);
            case 7:
                return AndroidChannelRepository.seventhLazyValue(androidChannelRepository);
            case 8:
                return AndroidChannelRepository.eighthLazyValue(androidChannelRepository);
            default:
                return AndroidChannelRepository.ninthLazyValue(androidChannelRepository);
        }
    }
}
