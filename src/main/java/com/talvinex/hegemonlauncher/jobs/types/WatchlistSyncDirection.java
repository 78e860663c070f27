package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Sync direction for watchlist sync
 */
public enum WatchlistSyncDirection {
  /** Upload local changes */
  UPLOAD,
  /** Download remote changes */
  DOWNLOAD,
  /** Bidirectional sync - merge local and remote changes */
  BIDIRECTIONAL;

  /**
   * Built once from values() when the enum class initializes.
   */
  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
