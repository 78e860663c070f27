/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvinex.hegemonlauncher.ui.components;

public final class MovieInfoSectionKt {}
