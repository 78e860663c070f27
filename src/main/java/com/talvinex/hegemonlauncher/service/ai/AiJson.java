package com.talvinex.hegemonlauncher.service.ai;

import P7.n_2;
import P7.o_2;

/** Shared JSON serializer for AI payloads. */
public final class AiJson {

  public static final AiJson INSTANCE;
  private static final n_2 gson;
  public static final int $stable;

  private AiJson() {
  }

  static {
    AiJson instance = new AiJson();
    INSTANCE = instance;
    o_2 builder = new o_2();
    builder.l = 1;
    // Built once in the static initializer, so every caller of getGson shares this one instance.
    gson = builder.a();
    $stable = 8;
  }

  public static n_2 getGson() {
    return gson;
  }
}
