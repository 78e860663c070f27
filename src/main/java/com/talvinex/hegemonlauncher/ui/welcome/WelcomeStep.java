/*
 * Fourteen welcome-flow stages from WELCOME to FINAL; each ordinal follows declaration order.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

public enum WelcomeStep {
    WELCOME,
    DEVICES,
    MODE,
    DOCK,
    LOOK,
    ACCOUNTS,
    LAYOUT,
    MENU,
    SKIN,
    SPOTLIGHT,
    SERVERS,
    ADDONS,
    PROVIDERS,
    FINAL;
}
