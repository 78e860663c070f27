/*
 * Immutable outcome of a cache optimization: whether it succeeded, how many items it removed and
 * the target size in MB. Equality, hashing and the text form cover all three.
 */
package com.talvinex.hegemonlauncher.jobs.types;



/**
 * Result of cache optimization operation
 */
public final class CacheOptimizationResult {
  private final boolean success;
  private final int itemsRemoved;
  private final int targetSizeMB;

  /**
   * Argument order differs from field order: itemsRemoved and targetSizeMB come before success.
   */
  public CacheOptimizationResult(int itemsRemoved, int targetSizeMB, boolean success) {
    this.success = success;
    this.itemsRemoved = itemsRemoved;
    this.targetSizeMB = targetSizeMB;
  }

  @Override
  public final int hashCode() {
    // Starts from Boolean.hashCode, which is 1231 for true and 1237 for false; e.g. success=true
    // with zero counts gives 1231*961 = 1182991.
    int result = Boolean.hashCode(success) * 31;
    result = (result + Integer.hashCode(itemsRemoved)) * 31;
    return Integer.hashCode(targetSizeMB) + result;
  }

  @Override
  public final String toString() {
    return new StringBuilder("CacheOptimizationResult(success=").append(success).append(", itemsRemoved=")
        .append(itemsRemoved).append(", targetSizeMB=").append(targetSizeMB).append(')').toString();
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // instanceof also rejects null, so equals(null) is false.
    if (!(other instanceof CacheOptimizationResult)) {
      return false;
    }
    CacheOptimizationResult result = (CacheOptimizationResult) other;
    if (success != result.success) {
      return false;
    }
    if (itemsRemoved != result.itemsRemoved) {
      return false;
    }
    return targetSizeMB == result.targetSizeMB;
  }
}
