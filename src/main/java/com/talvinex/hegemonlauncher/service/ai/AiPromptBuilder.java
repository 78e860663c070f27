/*
 * Singleton exposing REQUESTED_PICKS, a fixed count of 24; the static block creates INSTANCE and
 * sets $stable to 0.
 */
package com.talvinex.hegemonlauncher.service.ai;

public final class AiPromptBuilder {
  public static final int REQUESTED_PICKS = 24;
  public static final int $stable;
  public static final AiPromptBuilder INSTANCE;

  private AiPromptBuilder() {
  }

  static {
    AiPromptBuilder instance = new AiPromptBuilder();
    INSTANCE = instance;
    $stable = 0;
  }

}
