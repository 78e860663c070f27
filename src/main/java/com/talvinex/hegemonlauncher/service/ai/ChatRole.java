/*
 * Chat roles, each holding the lowercase string getWire() returns, for example "assistant" for
 * ASSISTANT.
 */
package com.talvinex.hegemonlauncher.service.ai;

public enum ChatRole {

  SYSTEM("system"),
  USER("user"),
  ASSISTANT("assistant");
  private final String wire;

  private ChatRole(String wire) {
    this.wire = wire;
  }

  public final String getWire() {
    return this.wire;
  }
}
