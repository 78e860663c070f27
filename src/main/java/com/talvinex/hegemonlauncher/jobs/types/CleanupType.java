/*
 * Cleanup operations: old cache, orphaned images, temporary data, or ALL; $ENTRIES holds them in
 * declaration order.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Types of cleanup operations
 */
public enum CleanupType {
  OLD_CACHE,
  ORPHANED_IMAGES,
  TEMP_DATA,
  ALL;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
