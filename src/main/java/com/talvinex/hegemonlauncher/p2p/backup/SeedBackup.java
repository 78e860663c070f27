package com.talvinex.hegemonlauncher.p2p.backup;

import t9.c_2;

/** Backup store for a seed. */
public interface SeedBackup {
    /** Store the seed. */
    Object storeSeed(byte[] seed, c_2 continuation);
    /** Retrieve the stored seed, or null. */
    Object restoreSeed(r9.c_2 continuation);
}
