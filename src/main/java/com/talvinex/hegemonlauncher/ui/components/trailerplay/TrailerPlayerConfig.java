package com.talvinex.hegemonlauncher.ui.components.trailerplay;

/**
 * Configuration for YouTube Player integration.
 */
public final class TrailerPlayerConfig {
    // YouTube Data API key
    public static final String YOUTUBE_DATA_API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static final String YOUTUBE_PLAYER_API_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * Single shared instance. The private constructor keeps it the only one.
     */
    public static final TrailerPlayerConfig INSTANCE = new TrailerPlayerConfig();

    private TrailerPlayerConfig() {}
}
