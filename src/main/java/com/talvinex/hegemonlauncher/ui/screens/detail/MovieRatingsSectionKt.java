/*
 * Declares an empty final class with no members, so it has no behavior or state.
 */
package com.talvinex.hegemonlauncher.ui.screens.detail;

public final class MovieRatingsSectionKt {}
