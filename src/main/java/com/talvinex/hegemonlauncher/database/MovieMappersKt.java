/*
 * Declares an empty final class with no fields or methods.
 */
package com.talvinex.hegemonlauncher.database;

public final class MovieMappersKt {}
