package com.talvinex.hegemonlauncher.ui.skinfactory;

/**
 * Declares an empty interface with no methods or constants.
 */
public interface SkinSharingHost {
}
