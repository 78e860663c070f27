/*
 * Singleton holding the TMDB image base URL, and the private constructor leaves INSTANCE as the
 * only instance.
 */
package com.talvinex.hegemonlauncher.imageloading;

public final class TmdbImageUrlProvider {

    public static final int $stable = 0;

    public static final TmdbImageUrlProvider INSTANCE = new TmdbImageUrlProvider();

    private TmdbImageUrlProvider() {}

    private static final String baseUrl = "https://image.tmdb.org/t/p/";
}
