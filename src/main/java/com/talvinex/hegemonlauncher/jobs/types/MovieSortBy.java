/*
 * Sort criteria, each tied to a lowercase snake_case column name; e.g. RELEASE_DATE maps to
 * "release_date" and ADDED_DATE to "added_date".
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Movie sorting criteria
 */
public enum MovieSortBy {
  TITLE("title"),
  RELEASE_DATE("release_date"),
  RATING("rating"),
  POPULARITY("popularity"),
  ADDED_DATE("added_date");

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
  /**
   * Set once for each constant by the constructor.
   */
  private final String sqlColumn;

  MovieSortBy(String sqlColumn) {
    this.sqlColumn = sqlColumn;
  }
}
