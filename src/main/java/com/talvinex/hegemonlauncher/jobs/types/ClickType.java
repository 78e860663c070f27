/*
 * Click kinds: single, long and double; $ENTRIES lists them in declaration order.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Types of clicks
 */
public enum ClickType {
  SINGLE,
  LONG,
  DOUBLE;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
