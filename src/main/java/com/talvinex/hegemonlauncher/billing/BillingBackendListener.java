/*
 * Callbacks for updated subscription and lifetime state, sign-out, or error.
 */
package com.talvinex.hegemonlauncher.billing;

public interface BillingBackendListener {
    void onBackendUpdated(StoreSubscription subscription, StoreLifetime lifetime);

    void onSignedOut();

    void onError();

    final class DefaultImpls {}
}
