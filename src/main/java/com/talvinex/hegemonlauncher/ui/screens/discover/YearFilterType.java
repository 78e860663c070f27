/*
 * Year filter modes that the year actions write into the filter state.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public enum YearFilterType {
    SINGLE,
    DECADE,
    RANGE
}
