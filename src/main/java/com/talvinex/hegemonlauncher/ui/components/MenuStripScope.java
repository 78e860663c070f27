package com.talvinex.hegemonlauncher.ui.components;

import androidx.compose.ui.Modifier;

/**
 * Scope for menu strip items with helper to produce strip-aware modifiers.
 */
public interface MenuStripScope {

    /**
     * The only member; each implementation must supply the strip's Modifier.
     */
    Modifier getStripState();
}
