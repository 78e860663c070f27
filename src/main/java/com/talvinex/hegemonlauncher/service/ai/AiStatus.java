package com.talvinex.hegemonlauncher.service.ai;

import G6.G2_2;

import u9.a_2;

public enum AiStatus {

  CLARIFYING,
  READY;

  /**
   * Built once from values(), so entries keep declaration order: CLARIFYING, then READY.
   */
  private static final a_2 $ENTRIES = G2_2.a(values());
}
