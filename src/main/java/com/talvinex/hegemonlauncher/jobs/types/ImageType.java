/*
 * Image roles: poster, backdrop, avatar, thumbnail and logo; $ENTRIES keeps them in declaration
 * order.
 */
package com.talvinex.hegemonlauncher.jobs.types;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Types of images
 */
public enum ImageType {
  POSTER,
  BACKDROP,
  AVATAR,
  THUMBNAIL,
  LOGO;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
