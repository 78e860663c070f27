/*
 * Singleton with a private constructor and no other members shown.
 */
package com.talvinex.hegemonlauncher.profile;

public final class ProfileData {
    public static final int $stable = 0;
    public static final ProfileData INSTANCE = new ProfileData();

    private ProfileData() {
    }
}
