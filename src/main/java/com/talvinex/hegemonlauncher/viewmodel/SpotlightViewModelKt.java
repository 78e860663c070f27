/*
 * Holds a single private 700-millisecond constant named CONFIG_CHANGE_SETTLE_MS.
 */
package com.talvinex.hegemonlauncher.viewmodel;

public final class SpotlightViewModelKt {
    private static final long CONFIG_CHANGE_SETTLE_MS = 700;
}
