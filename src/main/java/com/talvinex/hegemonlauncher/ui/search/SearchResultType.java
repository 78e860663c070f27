/*
 * Lists the three kinds a search result can be.
 */
package com.talvinex.hegemonlauncher.ui.search;

public enum SearchResultType {
    MOVIE,
    TV_SHOW,
    PERSON
}
