package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

/**
 * Row kinds; adding a constant means updating every switch over this enum.
 */
public enum LeanbackRowType {

    MOVIE,

    LOADING,

    CATEGORY,

    FEATURED

}
