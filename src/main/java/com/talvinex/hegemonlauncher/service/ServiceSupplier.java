/*
 * Supplier whose invoke casts the held object by supplierId and passes it to one static factory of
 * ProgressRemovalService or DiscoveryListService, returning the result.
 */
package com.talvinex.hegemonlauncher.service;

// Lazily supplies a value owned by the given service, chosen by supplierId
public final class ServiceSupplier implements B9.a_2 {

    public final int supplierId;
    /**
     * Typed as Object, so a mismatch with supplierId appears only as a ClassCastException in
     * invoke. Ids 0 and 1 need a ProgressRemovalService; any other id needs a
     * DiscoveryListService.
     */
    public final Object service;

    public ServiceSupplier(int supplierId, Object service) {
        this.supplierId = supplierId;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        switch (supplierId) {
            case 0:
                return ProgressRemovalService.createMovieDatabase((ProgressRemovalService) service);
            case 1:
                return ProgressRemovalService.createWatchNextRepository((ProgressRemovalService) service);
            default:
                return DiscoveryListService.resolveLocaleTag((DiscoveryListService) service);
        }
    }
}
