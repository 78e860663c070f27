/*
 * Declares an empty interface with no methods or constants.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

public interface OptRow {
}
