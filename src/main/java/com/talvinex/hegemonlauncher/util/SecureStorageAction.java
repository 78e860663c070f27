/*
 * Zero-argument callback over a SecureStorage: mode 0 returns the result of openEncryptedPrefs,
 * and any other mode returns the result of migrateBillingEntries.
 */
package com.talvinex.hegemonlauncher.util;

import kotlin.jvm.functions.Function0;

public final class SecureStorageAction implements Function0 {
    public final int mode;
    public final SecureStorage storage;

    public SecureStorageAction(SecureStorage storage, int mode) {
        this.mode = mode;
        this.storage = storage;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return SecureStorage.openEncryptedPrefs(storage);
            default:
                return SecureStorage.migrateBillingEntries(storage);
        }
    }
}
