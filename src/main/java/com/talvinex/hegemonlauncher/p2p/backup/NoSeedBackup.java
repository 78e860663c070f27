package com.talvinex.hegemonlauncher.p2p.backup;

import t9.c_2;

/** No-op seed backup: never stores a seed and has nothing to restore. */
public final class NoSeedBackup implements SeedBackup {
    public static final NoSeedBackup INSTANCE = new NoSeedBackup();
    private NoSeedBackup() {}
    /**
     * Returns FALSE at once, without reading or keeping the seed bytes.
     */
    @Override
    public final Object storeSeed(byte[] seed, c_2 continuation) { return Boolean.FALSE; }
    /**
     * Always null, so a caller never gets a seed back.
     */
    @Override
    public final Object restoreSeed(r9.c_2 continuation) { return null; }
}
