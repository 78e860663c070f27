/*
 * An empty final class that declares no fields or methods at all.
 */
package com.talvinex.hegemonlauncher.model;

public final class MovieExtensionsKt {}
