package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Types of user interactions with search results
 */
public enum SearchInteractionType {
  MOVIES,
  TV_SHOWS,
  PEOPLE,
  /**
   * ALL is declared after every specific type; adding a type before it shifts its ordinal.
   */
  ALL;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
