package com.talvinex.hegemonlauncher.jobs.types;

import G6.G2_2;

import u9.a_2;

/**
 * Movie sorting criteria
 */
public enum MovieSortBy {
  TITLE("title"),
  RELEASE_DATE("release_date"),
  RATING("rating"),
  POPULARITY("popularity"),
  ADDED_DATE("added_date");

  private static final a_2 $ENTRIES = G2_2.a(values());
  /**
   * Column name for sorting; each constant passes a lowercase snake_case name.
   */
  private final String sqlColumn;

  MovieSortBy(String sqlColumn) {
    this.sqlColumn = sqlColumn;
  }
}
