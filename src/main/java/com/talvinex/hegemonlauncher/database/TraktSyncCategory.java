/*
 * Lists 21 sync categories; getEntries returns them in declaration order.
 */
package com.talvinex.hegemonlauncher.database;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum TraktSyncCategory {
  MOVIES_WATCHED,
  MOVIES_PAUSED,
  MOVIES_COLLECTED,
  MOVIES_RATED,
  MOVIES_WATCHLISTED,
  MOVIES_HIDDEN,
  EPISODES_WATCHED,
  EPISODES_PAUSED,
  EPISODES_COLLECTED,
  EPISODES_RATED,
  SHOWS_RATED,
  SHOWS_WATCHLISTED,
  SHOWS_HIDDEN,
  SEASONS_RATED,
  SEASONS_WATCHLISTED,
  SEASONS_HIDDEN,
  LISTS_UPDATED,
  LISTS_LIKED,
  WATCHLIST,
  RECOMMENDATIONS,
  ACCOUNT;

  /**
   * Built once from values() when the class loads, so every getEntries call returns this same
   * list.
   */
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return entries;
  }
}
