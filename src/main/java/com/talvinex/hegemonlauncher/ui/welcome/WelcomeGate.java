/*
 * A stateless singleton reached through INSTANCE; the private constructor prevents any other
 * instance.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

public final class WelcomeGate {
    public static final WelcomeGate INSTANCE = new WelcomeGate();

    private WelcomeGate() {}
}
