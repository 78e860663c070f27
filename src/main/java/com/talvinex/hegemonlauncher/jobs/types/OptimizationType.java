/*
 * Optimization strategies: by size, least recently used, by frequency, or a hybrid; $ENTRIES lists
 * them in order.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Types of optimization algorithms
 */
public enum OptimizationType {
  SIZE_BASED,
  LRU_BASED,
  FREQUENCY_BASED,
  HYBRID;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
