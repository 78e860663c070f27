/*
 * Singleton holder with a private constructor; only the shared instance exists here.
 */
package com.talvinex.hegemonlauncher.profile;

public final class ProfileStorageBridge {
    public static final int $stable = 0;
    public static final ProfileStorageBridge INSTANCE = new ProfileStorageBridge();

    private ProfileStorageBridge() {
    }
}
