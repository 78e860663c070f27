/*
 * Keeps one Gson built once at class load with lenient parsing, so it also reads malformed JSON
 * such as unquoted names; getGson() hands every caller that same object.
 */
package com.talvinex.hegemonlauncher.service.ai;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Shared JSON serializer for AI payloads. */
public final class AiJson {

  public static final AiJson INSTANCE;
  public static final Gson gson;
  public static final int $stable;

  private AiJson() {
  }

  static {
    AiJson instance = new AiJson();
    INSTANCE = instance;
    GsonBuilder builder = new GsonBuilder();
    builder.setLenient();
    gson = builder.create();
    $stable = 8;
  }

  public static Gson getGson() {
    return gson;
  }
}
