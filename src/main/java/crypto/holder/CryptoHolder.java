/*
 * Holds one shared CryptoSupport instance, created when the class loads.
 */
package crypto.holder;

import support.CryptoSupport;

public abstract class CryptoHolder {
    public static final CryptoSupport instance = new CryptoSupport();
}
