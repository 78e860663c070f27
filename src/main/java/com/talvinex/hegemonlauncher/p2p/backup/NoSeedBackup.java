package com.talvinex.hegemonlauncher.p2p.backup;

import kotlin.coroutines.Continuation;

/** No-op seed backup: never stores a seed and has nothing to restore. */
public final class NoSeedBackup implements SeedBackup {
    public static final NoSeedBackup INSTANCE = new NoSeedBackup();
    private NoSeedBackup() {}
    /**
     * Returns FALSE at once, without reading or keeping the seed bytes.
     */
    @Override
    public final Object storeSeed(byte[] seed, Continuation continuation) { return Boolean.FALSE; }
    /**
     * Always null, so a caller never gets a seed back.
     */
    @Override
    public final Object restoreSeed(Continuation continuation) { return null; }
}
