/*
 * Navigation actions: up, down, left, right, center and back, listed in $ENTRIES in declaration
 * order.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Navigation actions
 */
public enum NavigationAction {
  UP,
  DOWN,
  LEFT,
  RIGHT,
  CENTER,
  BACK;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
