package com.talvinex.hegemonlauncher.jobs.types;

import G6.G2_2;

import u9.a_2;

/**
 * Types of images
 */
public enum ImageType {
  POSTER,
  BACKDROP,
  AVATAR,
  THUMBNAIL,
  LOGO;

  /**
   * Built once from values() when the enum class initializes.
   */
  private static final a_2 $ENTRIES = G2_2.a(values());
}
