/*
 * Holds one integer id and bases equality, hash and string form on it alone.
 */
package com.talvinex.hegemonlauncher.service.movieservice;

public final class IdResult {
  /**
   * No constructor or setter in this class assigns id, so a newly created instance reports 0 from
   * getId().
   */
  private int id;
  public static final int $stable = 0;

  public final int getId() {
    return this.id;
  }

  @Override
  public final String toString() {
    return "IdResult(id=" + this.id + ")";
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(this.id);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof IdResult)) {
      return false;
    } else {
      IdResult result = (IdResult)other;
      if (this.id != result.id) {
        return false;
      } else {
        return true;
      }
    }
  }
}
