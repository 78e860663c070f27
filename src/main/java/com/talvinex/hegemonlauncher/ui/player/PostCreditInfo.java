/*
 * An immutable value describing where main content ends and where a post-credit segment starts and
 * ends, plus the total duration. Its equals and hashCode use all five fields, so two instances
 * with the same values compare equal and can serve as map keys.
 */
package com.talvinex.hegemonlauncher.ui.player;

/**
 * Information about post-credit scenes
 */
@SuppressWarnings("all")
public final class PostCreditInfo {
  public static final int $stable = 0;

  private final boolean hasPostCredit;

  private final long mainContentEnd;

  private final long postCreditStart;

  private final long postCreditEnd;

  private final long totalDuration;

  /**
   * Stores the values as given; the constructor does not check their order or sign.
   */
  public PostCreditInfo(final boolean hasPostCredit, final long mainContentEnd, final long postCreditStart, final long postCreditEnd, final long totalDuration) {
    super();
    this.hasPostCredit = hasPostCredit;
    this.mainContentEnd = mainContentEnd;
    this.postCreditStart = postCreditStart;
    this.postCreditEnd = postCreditEnd;
    this.totalDuration = totalDuration;
  }

  // Copy that keeps hasPostCredit and replaces all timings.
  public static PostCreditInfo withTimings(final PostCreditInfo info, final long mainContentEnd, final long postCreditStart, final long postCreditEnd, final long totalDuration) {
    // Only the flag is carried over from info; a null info throws a NullPointerException here.
    final boolean hasPostCredit = info.hasPostCredit;
    return new PostCreditInfo(hasPostCredit, mainContentEnd, postCreditStart, postCreditEnd, totalDuration);
  }

  public final long getMainContentEnd() {
    return this.mainContentEnd;
  }

  public final long getPostCreditStart() {
    return this.postCreditStart;
  }

  public final long getPostCreditEnd() {
    return this.postCreditEnd;
  }

  public final long getTotalDuration() {
    return this.totalDuration;
  }

  /**
   * Combines the five fields in declaration order with the factor 31, matching the fields that
   * equals compares. Example: with the flag false and all timings 0, Boolean.hashCode(false) is
   * 1237 and each Long.hashCode(0) is 0, so the result is 1237 multiplied by 31 four times, which
   * is 1142395477.
   */
  @Override
  public final int hashCode() {
    int result = Boolean.hashCode(this.hasPostCredit);
    result = 31 * result + Long.hashCode(this.mainContentEnd);
    result = 31 * result + Long.hashCode(this.postCreditStart);
    result = 31 * result + Long.hashCode(this.postCreditEnd);
    result = 31 * result + Long.hashCode(this.totalDuration);
    return result;
  }

  @Override
  public final String toString() {
    // Gives, for example, "PostCreditInfo(hasPostCredit=true, mainContentEnd=5, postCreditStart=6,
    // postCreditEnd=7, totalDuration=8)".
    return "PostCreditInfo(hasPostCredit=" + this.hasPostCredit + ", mainContentEnd=" + this.mainContentEnd + ", postCreditStart=" + this.postCreditStart + ", postCreditEnd=" + this.postCreditEnd + ", totalDuration=" + this.totalDuration + ")";
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) return true;
    // instanceof is false for null, so equals(null) returns false. Because the class is final, the
    // comparison stays symmetric.
    if (!(other instanceof PostCreditInfo)) return false;
    final PostCreditInfo p0 = (PostCreditInfo) other;
    if (this.hasPostCredit != p0.hasPostCredit) return false;
    if (this.mainContentEnd != p0.mainContentEnd) return false;
    if (this.postCreditStart != p0.postCreditStart) return false;
    if (this.postCreditEnd != p0.postCreditEnd) return false;
    if (this.totalDuration != p0.totalDuration) return false;
    return true;
  }
}
