/*
 * Sync directions: upload, download, or both ways; $ENTRIES holds them in declaration order.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Sync direction
 */
public enum SyncDirection {
  UPLOAD,
  DOWNLOAD,
  BIDIRECTIONAL;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
