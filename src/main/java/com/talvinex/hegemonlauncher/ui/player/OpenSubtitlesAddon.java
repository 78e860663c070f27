/*
 * Singleton holding constants for the subtitles addon: a base URL, a manifest URL under that base,
 * and a log tag. It has no methods and no mutable state.
 */
package com.talvinex.hegemonlauncher.ui.player;

/**
 * OpenSubtitles Stremio Addon (v3) client.
 */
@SuppressWarnings("all")
public final class OpenSubtitlesAddon {
  public static final int $stable = 0;

  public static final OpenSubtitlesAddon INSTANCE = new OpenSubtitlesAddon();

  /**
   * Equals BASE_URL followed by "/manifest.json"; keep the two constants in step if the host
   * changes.
   */
  public static final String MANIFEST_URL = "https://opensubtitles-v3.strem.io/manifest.json";

  public static final String BASE_URL = "https://opensubtitles-v3.strem.io";

  private static final String TAG = "OpenSubtitlesAddon";

  private OpenSubtitlesAddon() {
  }
}
