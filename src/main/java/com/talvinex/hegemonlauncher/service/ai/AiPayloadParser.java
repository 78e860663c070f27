/*
 * Singleton holder whose static block creates INSTANCE and sets $stable to 0; TAG holds the class
 * name as a constant string.
 */
package com.talvinex.hegemonlauncher.service.ai;

public final class AiPayloadParser {

  private static final String TAG = "AiPayloadParser";
  public static final int $stable;
  public static final AiPayloadParser INSTANCE;

  private AiPayloadParser() {
  }

  static {
    AiPayloadParser instance = new AiPayloadParser();
    INSTANCE = instance;
    $stable = 0;
  }
}
