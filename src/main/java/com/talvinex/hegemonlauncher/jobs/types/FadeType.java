/*
 * Fade kinds: in, out, or a crossfade; $ENTRIES keeps the constants in declaration order.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Types of fade transitions
 */
public enum FadeType {
  FADE_IN,
  FADE_OUT,
  CROSSFADE;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
