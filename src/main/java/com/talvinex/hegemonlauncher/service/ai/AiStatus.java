/*
 * Two-state enum, CLARIFYING or READY, with no fields or methods.
 */
package com.talvinex.hegemonlauncher.service.ai;

public enum AiStatus {

  CLARIFYING,
  READY;

}
