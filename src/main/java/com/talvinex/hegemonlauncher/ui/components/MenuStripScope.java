package com.talvinex.hegemonlauncher.ui.components;

import s0.r_2;

/**
 * Scope for menu strip items with helper to produce strip-aware modifiers.
 */
public interface MenuStripScope {

    /**
     * The only member; each implementation must supply the strip's r_2 state.
     */
    r_2 getStripState();
}
