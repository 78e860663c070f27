package com.talvinex.hegemonlauncher.ui.components.verticalscroll;

/**
 * Configuration for scroll behavior.
 */
public enum ScrollBehavior {
    /**
     * Any switch over this enum needs a branch for each of the two modes.
     */
    SMOOTH,      // Smooth scrolling
    IMMEDIATE    // Instant scroll
}
