package com.talvinex.hegemonlauncher.jobs.types;

import G6.G2_2;

import u9.a_2;

/**
 * Types of cleanup operations
 */
public enum CleanupType {
  OLD_CACHE,
  ORPHANED_IMAGES,
  TEMP_DATA,
  /**
   * ALL is declared after every specific type; adding a type before it shifts its ordinal.
   */
  ALL;

  private static final a_2 $ENTRIES = G2_2.a(values());
}
