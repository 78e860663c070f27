/*
 * Singleton holding seven type tags for preference values; every tag is distinct and below 128, so
 * each fits in one byte, and the class exposes no methods.
 */
package com.talvinex.hegemonlauncher.p2p.sync;

public final class PrefValueCodec {
    private static final int T_BOOL = 66;
    private static final int T_DOUBLE = 68;
    private static final int T_FLOAT = 70;
    private static final int T_INT = 73;
    private static final int T_LONG = 76;
    private static final int T_SET = 84;
    private static final int T_STRING = 83;
    public static final PrefValueCodec INSTANCE = new PrefValueCodec();

    private PrefValueCodec() {
    }
}
