/*
 * Has no members, and its private constructor stops outside code from creating instances.
 */
package com.talvinex.hegemonlauncher.p2p;

public final class P2pUtils {
    private P2pUtils() {}
}
