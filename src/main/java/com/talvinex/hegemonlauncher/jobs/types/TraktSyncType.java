/*
 * Trakt sync targets: watchlist, history, collection and in-progress items; $ENTRIES lists them in
 * declaration order.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Types of Trakt synchronization operations
 */
public enum TraktSyncType {
  WATCHLIST,
  HISTORY,
  COLLECTION,
  IN_PROGRESS;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
