/*
 * Kinds of cache: movie details, images and cast, TV show details and images, person details, API
 * responses and search results, plus ALL.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Types of cache that can be managed
 */
public enum CacheType {
  MOVIE_DETAILS,
  MOVIE_IMAGES,
  MOVIE_CAST,
  TV_SHOW_DETAILS,
  TV_SHOW_IMAGES,
  PERSON_DETAILS,
  API_RESPONSES,
  SEARCH_RESULTS,
  ALL;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
