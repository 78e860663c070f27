/*
 * Four day-part constants, each storing a fixed English sentence that getPromptHint() returns
 * unchanged and that describes the kind of viewing suited to that part of the day.
 */
package com.talvinex.hegemonlauncher.service.ai;

/**
 * Time-of-day bucket with the ranking hint for each viewing slot.
 */
public enum TimeOfDay {

  MORNING("It is MORNING. The TV is mostly background company while the user gets going: light, easy, comforting, low-commitment things. Nothing heavy or emotionally draining."),
  AFTERNOON("It is AFTERNOON. Relaxed free time: fun, easy-going, entertaining picks. Comedies, adventure, feel-good, comfort rewatches, something short between chores."),
  EVENING("It is EVENING — prime time, the main viewing slot of the day. The user has time and attention: emotional, gripping, intriguing, cinematic, thought-provoking picks."),
  LATE_NIGHT("It is LATE NIGHT. Either something short and undemanding to fall asleep to, or something moody, strange and atmospheric that fits the small hours.");
  public static final Companion Companion = new Companion(0);
  /**
   * Set once per constant from its constructor argument and never changed afterwards.
   */
  private final String promptHint;

  private TimeOfDay(String promptHint) {
    this.promptHint = promptHint;
  }

  public final String getPromptHint() {
    return this.promptHint;
  }

  /**
   * Companion holds no state; its public constructor ignores the int it receives and delegates to
   * the private no-argument constructor.
   */
  public static final class Companion {
    public Companion(int marker) {
      this();
    }

    private Companion() {
    }
  }
}
