package com.talvinex.hegemonlauncher.service.ai;

import G6.G2_2;

import u9.a_2;

public enum ChatRole {

  SYSTEM("system"),
  USER("user"),
  ASSISTANT("assistant");
  /**
   * Lowercase role string for the payload; name() would give the uppercase constant instead.
   */
  private final String wire;

  private ChatRole(String wire) {
    this.wire = wire;
  }
  private static final a_2 $ENTRIES = G2_2.a(values());

  public final String getWire() {
    return this.wire;
  }
}
